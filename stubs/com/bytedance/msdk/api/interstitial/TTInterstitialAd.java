package com.bytedance.msdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAdScreen;

/** Stand-in for GroMore's interstitial: loads at once and shows on StandInAdScreen. */
public class TTInterstitialAd {
    private final String codeId;
    private boolean ready;
    private TTInterstitialAdListener listener;

    public TTInterstitialAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(AdSlot slot, final TTInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                callback.onInterstitialLoad();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        ready = false;
        StandInAdScreen.show(activity, ("Stand-in ad " + codeId).trim(), false, new StandInAdScreen.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onInterstitialShow();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onInterstitialAdClick();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onClose(boolean completed) {
                if (listener != null) listener.onInterstitialClosed();
            }
        });
    }
}
