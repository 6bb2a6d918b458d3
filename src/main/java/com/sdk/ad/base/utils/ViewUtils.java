package com.sdk.ad.base.utils;

import android.view.MotionEvent;
import android.view.View;

public class ViewUtils {
    /**
     * Adds a click listener to a view that keeps its own: the added one hears each tap that ends
     * on the view, and the touch goes on to the view's click.
     */
    public static void bindClick(View view, final View.OnClickListener added) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    added.onClick(v);
                }
                return false;
            }
        });
    }
}
