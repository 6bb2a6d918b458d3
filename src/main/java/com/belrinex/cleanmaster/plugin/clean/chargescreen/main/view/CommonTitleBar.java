/*
 * Builds a horizontal bar in code: a back arrow on the left and a title filling the rest. When the
 * bar sits in an Activity, the arrow acts like the Back button. setTitle changes only the title
 * text.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's title bar: a back arrow that closes the page it sits on, and the page's title.
 */
public class CommonTitleBar extends LinearLayout {

    private final TextView titleView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sixteen density-independent pixels converted to pixels for the arrow's side padding,
        // e.g. 32 at density 2.0; the cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        TextView back = new TextView(context);
        back.setText("‹");
        back.setTextSize(28);
        back.setTextColor(Color.parseColor("#333333"));
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(v -> {
            // A context that is not an Activity, such as a wrapper, makes the tap do nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 lets the title take whatever width the arrow leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
