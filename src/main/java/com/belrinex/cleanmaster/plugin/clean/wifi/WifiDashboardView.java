/*
 * Drives the speed-test dial: two circular progress views, a needle, a stage tip and a speed
 * label. All of them are found in onFinishInflate, so every other method needs the inflated
 * layout's children to exist. resetDashboard puts the dial at rest, and the test screen then calls
 * setNetworkDelay, setDownloadSpeed and setUploadSpeed in that order, each moving the tip to the
 * next stage text. Both speed setters scale the speed to 0..100 and hand that one value to both
 * progress views and the needle.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class WifiDashboardView extends ConstraintLayout {

    private CircularProgressView progressView;
    private CircularProgressView instrumentProgress;
    private TextView tipText;
    private TextView speedText;
    private View needle;

    public WifiDashboardView(Context context) {
        this(context, null);
    }

    public WifiDashboardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WifiDashboardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.progressView = (CircularProgressView) findViewById(PluginResources.IdRes.circular_progress);
        this.instrumentProgress = (CircularProgressView) findViewById(PluginResources.IdRes.instrumentation_progress);
        this.tipText = (TextView) findViewById(PluginResources.IdRes.tip);
        this.speedText = (TextView) findViewById(PluginResources.IdRes.speed);
        this.needle = findViewById(PluginResources.IdRes.wifi_needle);
        // Two color resource ids, orange then white, are passed to the circular_progress view
        // only; the instrument view gets none here.
        this.progressView.setProgColor(new int[]{PluginResources.ColorRes.wifi_orange, PluginResources.ColorRes.white});
    }

    public void showTip() {
        this.tipText.setVisibility(View.VISIBLE);
    }

    public void resetDashboard() {
        this.tipText.setText("正在测试网络延迟...");
        this.tipText.setVisibility(View.INVISIBLE);
        this.speedText.setVisibility(View.INVISIBLE);
        this.progressView.setProgress(0);
        this.instrumentProgress.setProgress(0);
        // -97 degrees is the needle's rest angle, the same value animateNeedle starts from.
        this.needle.setRotation(-97.0f);
    }

    public void hideTip() {
        this.tipText.setVisibility(View.INVISIBLE);
    }


    public void setNetworkDelay(String str) {
        Log.d("ady", "setNetworkDelay: delay = " + str);
        // The delay value is only logged; the tip just moves on to the download stage.
        this.tipText.setText("正在测试下载速度...");
    }

    public void setDownloadSpeed(double d) {
        // Integer division gives the dial value, capped at 100: 2500 gives 12, while 30000 gives
        // 150 and is capped to 100.
        int i = (int) (d / 200.0d);
        if (i > 100) {
            i = 100;
        }
        this.progressView.animateProgress(i, 1000L);
        this.instrumentProgress.animateProgress(i, 1000L);
        this.speedText.setText(AdHelper.formatSpeed(d));
        this.speedText.setVisibility(View.VISIBLE);
        // speedText becomes visible here and stays visible for the upload stage, which only
        // changes its text.
        this.tipText.setText("正在测试上传速度...");
        animateNeedle(i);
    }

    public void setUploadSpeed(double d) {
        int i = (int) (d / 200.0d);
        if (i > 100) {
            i = 100;
        }
        this.progressView.animateProgress(i, 1000L);
        this.instrumentProgress.animateProgress(i, 1000L);
        this.speedText.setText(AdHelper.formatSpeed(d));
        animateNeedle(i);
    }

    private void animateNeedle(int i) {
        // Sweeps 2.8 degrees per step from rest, so 12 ends at -63.4 and 100 at 183. Each
        // animation starts at -97, so the upload stage swings up from rest again. The overshoot
        // interpolator carries the needle past the target before it settles.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(-97.0f, ((float) i) * 2.8f + -97.0f);
        ofFloat.addUpdateListener(animation -> WifiDashboardView.this.updateNeedle(animation));
        ofFloat.setInterpolator(new OvershootInterpolator());
        ofFloat.setDuration(1000L);
        ofFloat.start();
    }

    private void updateNeedle(ValueAnimator valueAnimator) {
        this.needle.setRotation(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
