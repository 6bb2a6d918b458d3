package com.bytedance.msdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAdScreen;

/** Stand-in for GroMore's interstitial: loads at once and shows on StandInAdScreen, sized by its slot. */
public class TTInterstitialAd {
    private final String codeId;
    private AdSlot slot;
    private boolean ready;
    private TTInterstitialAdListener listener;

    public TTInterstitialAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    /**
     * Loading never fails here: it marks the ad ready and calls onInterstitialLoad on the next
     * main-loop turn, never onInterstitialLoadFail, whereas GroMore requests the ad over the
     * network and can report a failure.
     */
    public void loadAd(AdSlot slot, final TTInterstitialAdLoadCallback callback) {
        this.slot = slot;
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
        StandInAdScreen.show(activity, ("Stand-in ad " + codeId).trim() + "\nA " + slot.getImgAcceptedWidth() + "x"
                + slot.getImgAcceptedHeight() + " ad of the stand-in network", false, slot.getOrientation(), new StandInAdScreen.Events() {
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
