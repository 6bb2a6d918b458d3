/*
 * Animates a horizontal bar from its current progress to a target and mirrors each animated step
 * into an optional text view. The text view must be set before a run for the label to follow it,
 * and each new target cancels any run still going.
 */
package com.gardetro.cleanmaster.batterymaster.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A horizontal progress bar that moves to a new value over 300 ms and shows it as "N%" in a text view. */
public class MyProgressBar extends ProgressBar {
    private TextView progressText;
    private ValueAnimator animator;

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgressTextView(TextView textView) {
        progressText = textView;
    }

    public void setProgressBySmoothly(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from getProgress() means a cancelled run hands over from wherever it stopped: a
        // run from 40 toward 80 cut at 55 followed by a target of 20 animates 55 to 20.
        animator = ValueAnimator.ofInt(getProgress(), progress);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            setProgress(value);
            if (progressText != null) {
                progressText.setText(value + "%");
            }
        });
        animator.start();
    }
}
