/*
 * Plays a three-second speed-up animation for the network passed in the "wifi_info" extra, then
 * opens WifiSpeedupDoneActivity and closes itself. onCreate starts two icons spinning and
 * schedules every step on one main-thread Handler: the first icon stops at 1 s, the second at 2 s
 * and the finish runs at 3 s, while a self-reposting runnable cycles trailing dots every 500 ms.
 * onDestroy removes all four callbacks from that Handler.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;

/**
 * 正在加速页
 */
public class WifiSpeedupActivity extends BaseActivity {

    private ImageView rotateImage1;
    private ImageView rotateImage2;
    private TextView speedingText;
    private String speedingLabel = "正在加速";

    private Handler handler;
    private Runnable stopFirstRotationRunnable;
    private Runnable stopSecondRotationRunnable;
    private Runnable finishRunnable;
    private Runnable dotsRunnable;
    private WifiData wifiData;
    private TextView wifiNameText;

    public static void start(Context context, WifiData wifiParcel) {
        Intent i = new Intent(context, WifiSpeedupActivity.class);
        i.putExtra("wifi_info", wifiParcel);
        context.startActivity(i);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must carry a non-null WifiData, since its name is read below without a check.
        wifiData = getIntent().getParcelableExtra("wifi_info");
        setContentView(PluginResources.LayoutRes.activity_wifi_speedup);
        ImageView bgImage = findViewById(PluginResources.IdRes.bg);
        Glide.with(this).load(PluginResources.DrawableRes.wifi_speedup_bg).into(bgImage);

        rotateImage1 = findViewById(PluginResources.IdRes.wifi_speedup_1);
        rotateImage2 = findViewById(PluginResources.IdRes.wifi_speedup_2);
        speedingText = findViewById(PluginResources.IdRes.speeding);
        wifiNameText = findViewById(PluginResources.IdRes.wifi_name);
        wifiNameText.setText(wifiData.getName());

        handler = new Handler(getMainLooper());

        // Three full turns over 3000 ms is one turn per second, so the first icon is stopped after
        // about one turn and the second after about two.
        ValueAnimator rotationAnimator = ObjectAnimator.ofFloat(rotateImage1, View.ROTATION, 0f, 360f * 3);
        rotationAnimator.setDuration(3000).start();
        stopFirstRotationRunnable = () -> stopFirstRotation(rotationAnimator);

        ValueAnimator rotationAnimator2 = ObjectAnimator.ofFloat(rotateImage2, View.ROTATION, 0f, 360f * 3);
        rotationAnimator2.setDuration(3000).start();
        stopSecondRotationRunnable = () -> stopSecondRotation(rotationAnimator2);

        finishRunnable = () -> openDoneAndFinish();

        // All delays count from this point, so the three steps land one second apart and in order.
        handler.postDelayed(stopFirstRotationRunnable, 1000);
        handler.postDelayed(stopSecondRotationRunnable, 2000);
        handler.postDelayed(finishRunnable, 3000);
        startDotsAnimation();
    }


    private void stopFirstRotation(ValueAnimator rotationAnimator) {
        // cancel leaves the view at whatever angle it reached; resetting rotation to 0 makes the
        // swapped-in image sit upright.
        rotationAnimator.cancel();
        rotateImage1.setRotation(0);
        rotateImage1.setImageResource(PluginResources.DrawableRes.wifi_speedup_selected);
    }


    private void stopSecondRotation(ValueAnimator rotationAnimator2) {
        rotationAnimator2.cancel();
        rotateImage2.setRotation(0);
        rotateImage2.setImageResource(PluginResources.DrawableRes.wifi_speedup_selected);
    }

    private void openDoneAndFinish() {
        WifiSpeedupDoneActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without these removals the finish runnable could start the done page after this activity
        // was destroyed, and the dots runnable would keep reposting itself.
        handler.removeCallbacks(stopFirstRotationRunnable);
        handler.removeCallbacks(stopSecondRotationRunnable);
        handler.removeCallbacks(finishRunnable);
        handler.removeCallbacks(dotsRunnable);

    }

    /**
     * dotIndex runs 1, 2, 0, 1, ..., showing two, three, then one dot; since startDotsAnimation
     * already shows one dot, the text steps . → .. → ... → . every 500 ms until removed.
     */
    private class DotsRunnable implements Runnable {
        private int dotIndex = 0;

        @Override
        public void run() {
            speedingText.setText(nextDotsText());
            handler.postDelayed(this, 500);
        }

        private String nextDotsText() {
            dotIndex = (dotIndex + 1) % 3;
            switch (dotIndex) {
                case 0:
                    return speedingLabel + ".";
                case 1:
                    return speedingLabel + "..";
                default:
                    return speedingLabel + "...";
            }
        }
    }

    private void startDotsAnimation() {
        if (dotsRunnable == null) {
            dotsRunnable = new DotsRunnable();
        }
        speedingText.setText(speedingLabel + ".");
        // Removing before posting keeps a repeated call from starting a second reposting chain of
        // the same runnable.
        handler.removeCallbacks(dotsRunnable);
        handler.postDelayed(dotsRunnable, 500);
    }
}
