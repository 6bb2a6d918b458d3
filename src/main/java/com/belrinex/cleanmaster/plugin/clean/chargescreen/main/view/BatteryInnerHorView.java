/*
 * Draws a horizontal battery gauge with a fill for the clamped 0–100 level, a lighter band around
 * the level in mode 1, and a stroked outline on top. Each setter stores its value and invalidates,
 * so onDraw rebuilds the picture from these fields in one shared RectF.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The charge screen's horizontal battery: an outline filled up to the level. In mode 1 (charging)
 * the band from range-below under the level to range-above over it is drawn lighter, showing where
 * the charge is going; mode 0 draws the plain fill.
 */
public class BatteryInnerHorView extends View {

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int level;
    private int mode;
    private int rangeBelow;
    private int rangeAbove;

    public BatteryInnerHorView(Context context) {
        this(context, null);
    }

    public BatteryInnerHorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // The stroke is two density-independent pixels, so a density-3 screen gets 6 px, and
        // onDraw insets everything by this width.
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        outlinePaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.parseColor("#4CD964"));
        bandPaint.setColor(Color.parseColor("#A6F0B2"));
    }

    public void setLevel(int level) {
        // The level is clamped to 0..100, so 120 draws as full and -5 as empty.
        this.level = Math.max(0, Math.min(100, level));
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setRange(int below, int above) {
        this.rangeBelow = below;
        this.rangeAbove = above;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = outlinePaint.getStrokeWidth();
        float left = inset;
        float right = getWidth() - inset;
        float top = inset;
        float bottom = getHeight() - inset;
        float width = right - left;

        // The fill ends at a share of the inner width: with width 200 and level 40, its right edge
        // is 80 px past left.
        rect.set(left, top, left + width * level / 100f, bottom);
        canvas.drawRect(rect, fillPaint);
        if (mode == 1) {
            // The band ends are clamped to 0..100, so level 90, below 10 and above 20 give a band
            // from 80 to 100. It is drawn after the fill, so it covers it.
            int from = Math.max(0, level - rangeBelow);
            int to = Math.min(100, level + rangeAbove);
            rect.set(left + width * from / 100f, top, left + width * to / 100f, bottom);
            canvas.drawRect(rect, bandPaint);
        }
        // The outline is drawn last, so it sits over the edges of the fill and the band.
        rect.set(left, top, right, bottom);
        canvas.drawRect(rect, outlinePaint);
    }
}
