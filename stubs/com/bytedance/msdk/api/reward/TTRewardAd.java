package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAdScreen;

/**
 * Stand-in for GroMore's reward video: loads at once and plays on StandInAdScreen. Watching it to
 * the end earns the reward; closing it early skips it unearned.
 */
public class TTRewardAd {
    private final String codeId;

    public TTRewardAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadRewardAd(AdSlot slot, final TTRewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        StandInAdScreen.show(activity, ("Stand-in reward video " + codeId).trim(), true, new StandInAdScreen.Events() {
            @Override
            public void onShow() {
                listener.onRewardedAdShow();
            }

            @Override
            public void onClick() {
                listener.onRewardClick();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(true));
            }

            @Override
            public void onClose(boolean completed) {
                if (!completed) listener.onSkippedVideo();
                listener.onRewardedAdClosed();
            }
        });
    }
}
