package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAdScreen;

/** Stand-in for GroMore's full-screen video: loads at once and plays on StandInAdScreen in its slot's orientation. */
public class TTFullVideoAd {
    private final String codeId;
    private AdSlot slot;

    public TTFullVideoAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    /**
     * Loading never fails here: it calls onFullVideoAdLoad then onFullVideoCached on the next
     * main-loop turn and never onFullVideoLoadFail, whereas GroMore fetches the ad over the
     * network and can report a failure.
     */
    public void loadFullAd(AdSlot slot, final TTFullVideoAdLoadCallback callback) {
        this.slot = slot;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        StandInAdScreen.show(activity, ("Stand-in video ad " + codeId).trim(), true, slot.getOrientation(), new StandInAdScreen.Events() {
            @Override
            public void onShow() {
                listener.onFullVideoAdShow();
            }

            @Override
            public void onClick() {
                listener.onFullVideoAdClick();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onClose(boolean completed) {
                if (!completed) listener.onSkippedVideo();
                listener.onFullVideoAdClosed();
            }
        });
    }
}
