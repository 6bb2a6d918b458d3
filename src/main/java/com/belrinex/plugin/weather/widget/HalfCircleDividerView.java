package com.belrinex.plugin.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The divider of a dialog card, drawn like a ticket's tear line: a half circle cut into each edge
 * (in the dimmed backdrop's colour) and a dashed line between them.
 */
public class HalfCircleDividerView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HalfCircleDividerView(Context context) {
        this(context, null);
    }

    public HalfCircleDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#99000000"));
        linePaint.setColor(Color.parseColor("#FFDDDDDD"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        canvas.drawCircle(0, radius, radius, circlePaint);
        canvas.drawCircle(getWidth(), radius, radius, circlePaint);
        canvas.drawLine(radius * 1.5f, radius, getWidth() - radius * 1.5f, radius, linePaint);
    }
}
