/*
 * Caps the vertical layout's height by rewriting the height spec before LinearLayout measures its
 * children.
 */
package com.belrinex.plugin.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A vertical LinearLayout that is never taller than its maximum height (none until one is set). */
public class MaxHeightLinearLayout extends LinearLayout {
    /**
     * -1 means no cap; any value from 0 up limits the height.
     */
    private int maxHeight = -1;

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new cap take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight >= 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // Any mode becomes AT_MOST, so even an EXACTLY spec may give a shorter view. EXACTLY
            // 500 with a cap of 300 becomes AT_MOST 300, and UNSPECIFIED becomes AT_MOST the cap
            // itself.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
