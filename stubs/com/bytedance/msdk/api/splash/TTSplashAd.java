package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAdScreen;

/**
 * Stand-in for GroMore's splash: the network answers in LOAD_MILLIS, or the load times out when the
 * request allows less. The ad, sized by its slot, is drawn into the app's container, where it stays
 * for StandInAdScreen.PLAY_MILLIS unless skipped. Its text is the click area.
 */
public class TTSplashAd {
    private static final int LOAD_MILLIS = 200;
    private final Activity activity;
    private final String codeId;
    private AdSlot slot;
    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot slot, Object networkRequestInfo, final TTSplashAdLoadCallback callback, int timeoutMillis) {
        this.slot = slot;
        // Only timeoutMillis decides the outcome here. With 100 it is below LOAD_MILLIS (200), so
        // onAdLoadTimeout fires after 100 ms; with 3000 it is not, so onSplashAdLoadSuccess fires
        // after 200 ms. This class never calls onSplashAdLoadFail and ignores networkRequestInfo,
        // whereas GroMore's outcome depends on its network request.
        if (timeoutMillis < LOAD_MILLIS) {
            new Handler(Looper.getMainLooper()).postDelayed(callback::onAdLoadTimeout, timeoutMillis);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(callback::onSplashAdLoadSuccess, LOAD_MILLIS);
        }
    }

    public void showAd(final ViewGroup container) {
        final LinearLayout view = new LinearLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText(("Stand-in splash ad " + codeId).trim() + "\nA " + slot.getImgAcceptedWidth() + "x"
                + slot.getImgAcceptedHeight() + " splash of the stand-in network");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
        view.addView(ad);
        Button skip = new Button(activity);
        skip.setText("跳过");
        view.addView(skip);
        container.addView(view);

        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                if (listener != null) listener.onAdDismiss();
            }
        };
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(end);
                container.removeView(view);
                if (listener != null) listener.onAdSkip();
            }
        });
        if (listener != null) listener.onAdShow();
        handler.postDelayed(end, StandInAdScreen.PLAY_MILLIS);
    }
}
