/*
 * A two-child FrameLayout that endlessly slides its first child up out of view while the second
 * slides up into its place. onFinishInflate records the children and waits for the first global
 * layout, when their heights are known, before starting the animation. startScrolling builds one
 * AnimatorSet of two linear, infinitely repeating one-second translations, and the running flag
 * makes it start once per attachment. Detaching cancels the set and resets the first child, and
 * re-attaching starts a fresh set if one was ever built.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class VerticalScrollLayout extends FrameLayout {

    private View topView;
    private View bottomView;

    private LinearInterpolator interpolator;

    private AnimatorSet animSet;

    /**
     * Set when a set is started and cleared only on detach; startScrolling returns early while it
     * is true.
     */
    boolean running = false;

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The animation uses exactly two children, the outgoing one and the incoming one, so any
        // other count throws at inflation.
        if (getChildCount() != 2)
            throw new IllegalArgumentException("MarqueeLayout should have 2 child!");

        topView = getChildAt(0);
        bottomView = getChildAt(1);

        interpolator = new LinearInterpolator();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that later layout passes do not start the
                // animation again; heights are non-zero only after layout, which is why starting
                // waits for this callback.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startScrolling();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // animSet is non-null only after a first start, so the first attachment relies on the
        // layout listener instead.
        if (animSet != null)
            startScrolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animSet != null) {
            // Cancelling before the reset lets the end listeners run first; the top child is then
            // put back at 0 so the next start computes its target from the resting place.
            animSet.cancel();
            topView.setTranslationY(0);
            running = false;
        }
        super.onDetachedFromWindow();
    }

    public void startScrolling() {
        // running is reset only on detach, so the animation starts at most once per attachment.
        if (running)
            return;
        running = true;

        // With the top child at rest the target is minus its height, so a 40 px child animates
        // from 0 to -40; if it already has an offset the target is 0 and it animates 0 to 0,
        // staying in place.
        int viewToY = (topView.getTranslationY() == 0) ? -topView.getHeight() : 0;
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topView, "translationY", 0f, viewToY);
        topAnim.setRepeatCount(ValueAnimator.INFINITE);
        topAnim.setDuration(1000);
        topAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                resetPosition(topView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The bottom child runs from its own height to 0 over the same second, so with both
        // children 40 px tall it rises into the space the top child leaves.
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomView, "translationY",
                bottomView.getHeight(), 0);
        bottomAnim.setRepeatCount(ValueAnimator.INFINITE);
        bottomAnim.setDuration(1000);
        bottomAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                resetPosition(bottomView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animSet = new AnimatorSet();

        animSet.setInterpolator(interpolator);
        animSet.playTogether(topAnim, bottomAnim);

        animSet.start();
    }

    private void resetPosition(View target) {
        // Only a view sitting exactly one height above its rest spot is moved, to twice its height
        // below, out of the visible area: a 40 px view at -40 goes to 80.
        if (target.getTranslationY() == -target.getHeight())
            target.setTranslationY(target.getHeight() * 2);
    }
}
