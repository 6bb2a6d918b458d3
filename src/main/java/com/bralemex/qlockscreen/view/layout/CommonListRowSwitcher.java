package com.bralemex.qlockscreen.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** A settings row: its title with an on/off switch drawn as the check mark. */
public class CommonListRowSwitcher extends CheckedTextView {
    public CommonListRowSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleText(String title) {
        setText(title);
    }

    public void setTitleText(int titleRes) {
        setText(titleRes);
    }
}
