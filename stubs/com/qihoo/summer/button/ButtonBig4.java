package com.qihoo.summer.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in: the host's large button widget. A rounded blue button with its title and an optional
 * icon left of the title.
 */
public class ButtonBig4 extends TextView {

    public ButtonBig4(Context context) {
        this(context, null);
    }

    public ButtonBig4(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(16);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#2F7BF5"));
        background.setCornerRadius(24 * getResources().getDisplayMetrics().density);
        setBackground(background);
        setClickable(true);
    }

    public void setTitleText(CharSequence title) {
        setText(title);
    }

    public void setIconMethod(int drawableRes) {
        setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
    }
}
