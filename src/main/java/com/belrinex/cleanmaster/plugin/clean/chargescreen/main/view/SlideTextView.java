/*
 * Shows semi-transparent white centred text that can carry a moving highlight, and closes its
 * Activity on a long enough rightward swipe. setAnimationEnabled drives a gradient shader with an
 * endless animator, which detaching from the window cancels. The touch handler takes each gesture
 * at its down event, so the up event reaches it.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The "slide to unlock" line: a light sweeps over the text while the animation is on, and a swipe
 * to the right over a third of its width closes the screen it is on.
 */
public class SlideTextView extends TextView {

    private final Matrix shaderMatrix = new Matrix();
    private LinearGradient shimmer;
    private ValueAnimator animator;
    private float downX;

    public SlideTextView(Context context) {
        this(context, null);
    }

    public SlideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#99FFFFFF"));
    }

    public void setSlideText(String text) {
        setText(text);
    }

    public void setAnimationEnabled(boolean enabled) {
        // Any running animator is cancelled first, so repeated calls never leave two animators
        // driving the shader.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!enabled) {
            getPaint().setShader(null);
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(-1f, 2f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            int width = getWidth();
            // Before layout the width is 0, so frames wait until the view has a size.
            if (width == 0) {
                return;
            }
            if (shimmer == null) {
                shimmer = new LinearGradient(0, 0, width / 3f, 0,
                        new int[]{0x99FFFFFF, Color.WHITE, 0x99FFFFFF}, null, Shader.TileMode.CLAMP);
            }
            // The gradient spans a third of the width, and its start moves from -width to 2*width,
            // e.g. 150 at width 300 and value 0.5. Beyond it CLAMP repeats the edge colour, which
            // is the same as the text colour.
            shaderMatrix.setTranslate(width * (float) animation.getAnimatedValue(), 0);
            shimmer.setLocalMatrix(shaderMatrix);
            getPaint().setShader(shimmer);
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a rightward move longer than a third of the width counts. At width 300,
                // moving from 20 to 130 (110 > 100) finishes the Activity; a leftward or shorter
                // move does nothing.
                if (event.getX() - downX > getWidth() / 3f && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
