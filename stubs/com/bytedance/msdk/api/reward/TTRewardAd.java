package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.StandInAdScreen;

/**
 * Stand-in for GroMore's reward video: loads at once and plays on StandInAdScreen in its slot's
 * orientation, naming the slot's user and reward (the network's own name when the slot gives none).
 * Watching it to the end earns the reward, whose verdict carries the slot's custom data; closing it
 * early skips it unearned.
 */
public class TTRewardAd {
    private final String codeId;
    private AdSlot slot;

    public TTRewardAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadRewardAd(AdSlot slot, final TTRewardedAdLoadCallback callback) {
        this.slot = slot;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        String reward = slot.getRewardAmount() + " × " + (slot.getRewardName() != null ? slot.getRewardName() : "奖励");
        StandInAdScreen.show(activity, ("Stand-in reward video " + codeId).trim() + " for " + slot.getUserID()
                + ": watch to the end for " + reward, true, slot.getOrientation(), new StandInAdScreen.Events() {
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
                listener.onRewardVerify(new RewardItem(true, slot.getCustomData()));
            }

            @Override
            public void onClose(boolean completed) {
                if (!completed) listener.onSkippedVideo();
                listener.onRewardedAdClosed();
            }
        });
    }
}
