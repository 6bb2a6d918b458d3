/*
 * Measures and places children in wrapping rows, and both passes use the same rule. A row breaks
 * only when it already holds a child and the next one would pass the right edge. onMeasure uses
 * that rule to get the total size, and onLayout repeats it against the final width. GONE children
 * take no space and get no gap.
 */
package com.belrinex.plugin.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child doesn't fit
 * the width that is left (a child wider than the row gets a row of its own). Gaps of 8dp separate
 * children and rows.
 */
public class FlowLayout extends ViewGroup {
    private final int gap;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 8dp in pixels, truncated; a density of 2.75 gives 22px.
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no edge, so every child goes into one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int innerWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // AT_MOST the inner width caps each child at the row's width. That way a single child
            // never measures wider than the layout.
            child.measure(bounded ? MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps the first child of a row from wrapping, so an over-wide child
            // sits alone. Inner width 100, widths 40, 40, 40 and gap 8: x reaches 48, then 96, and
            // 96 + 40 > 100 starts a new row.
            if (x > 0 && bounded && x + w > innerWidth) {
                y += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            // widest is taken before the gap is added, so a row's trailing gap never adds to the
            // width.
            widest = Math.max(widest, x);
            x += gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = getPaddingLeft() + getPaddingRight() + widest;
        int height = getPaddingTop() + getPaddingBottom() + y + rowHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge comes from the real bounds, which may differ from the measured spec. Rows
        // are broken again here with the same rule.
        int innerRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // x > getPaddingLeft() is onMeasure's x > 0 test, shifted by the left padding.
            if (x > getPaddingLeft() && x + w > innerRight) {
                y += rowHeight + gap;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
