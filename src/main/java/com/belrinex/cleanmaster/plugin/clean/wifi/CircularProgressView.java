/*
 * Draws a round-capped stroked arc in two passes: a faint track over the whole sweep, then the
 * progress arc over it. The progress arc's sweep is the progress as a percent of the track.
 * Progress is an int kept to 0–100. setProgress jumps to a value and cancels any running
 * animation; animateProgress tweens from the value shown now with a ValueAnimator that redraws on
 * each frame.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * One ring of the speed-test gauge: a 280° arc (the needle's sweep) whose filled part shows a 0–100
 * progress, in one colour or a sweep of the colours set by their resource ids.
 */
public class CircularProgressView extends View {
    /**
     * Angles are clockwise from 3 o'clock: the arc runs from 130° to 410° (that is, 50°), leaving
     * an 80° gap centred on the bottom.
     */
    private static final float START_ANGLE = 130f;
    private static final float SWEEP_ANGLE = 280f;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] progColors;
    private int progress;
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, shared by both paints; at density 3 this is 24 px.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{backPaint, progPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(stroke);
        }
        backPaint.setColor(0x33FFFFFF);
        progPaint.setColor(0xFFFFFFFF);
    }

    /** The progress colours as colour resource ids. */
    public void setProgColor(int[] colorResIds) {
        // The ids are resolved to colours once, here; onDraw uses the resolved values.
        progColors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            progColors[i] = getResources().getColor(colorResIds[i]);
        }
        invalidate();
    }

    public void setProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Clamped, so 150 shows as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Moves from the shown progress to the given one in duration ms. */
    public void animateProgress(int progress, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the field, so a new animation picks up wherever a cancelled one left the
        // arc; the target is clamped like setProgress's.
        animator = ValueAnimator.ofInt(this.progress, Math.max(0, Math.min(100, progress)));
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            this.progress = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke width so the stroke's outer edge stays inside the
        // view's bounds.
        float inset = progPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, backPaint);
        // With two or more colours, a SweepGradient spreads them around the full circle from 0° (3
        // o'clock), not from START_ANGLE. With one colour it is used plainly; with none set, the
        // constructor's white stays.
        if (progColors != null && progColors.length > 1) {
            progPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), progColors, null));
        } else if (progColors != null && progColors.length == 1) {
            progPaint.setColor(progColors[0]);
        }
        // Sweep is a share of 280°: progress 50 draws 140°, and 0 draws only the track.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, progPaint);
    }
}
