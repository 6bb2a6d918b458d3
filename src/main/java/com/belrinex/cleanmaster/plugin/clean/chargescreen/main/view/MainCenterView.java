/*
 * Stacks two centred white texts, a large time over a smaller date, both read from
 * DateFormatUtils. The constructor fills them once, and they change only when refresh is called
 * again.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.DateFormatUtils;

/** The charge screen's centre: the time (hours and minutes) over the date, as of the last refresh. */
public class MainCenterView extends LinearLayout {

    private final TextView timeView;
    private final TextView dateView;

    public MainCenterView(Context context) {
        this(context, null);
    }

    public MainCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        timeView = new TextView(context);
        timeView.setTextSize(56);
        timeView.setTextColor(Color.WHITE);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dateView = new TextView(context);
        dateView.setTextSize(16);
        dateView.setTextColor(Color.WHITE);
        addView(dateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Filled here so the view does not show empty text before its owner first calls refresh.
        refresh();
    }

    public void refresh() {
        String time = DateFormatUtils.getCurrentTime();
        // Keeps at most the first five characters, so a value such as "09:41:07" shows as "09:41";
        // a shorter string is shown as it is.
        timeView.setText(time.length() >= 5 ? time.substring(0, 5) : time);
        dateView.setText(DateFormatUtils.getCurrentDate());
    }
}
