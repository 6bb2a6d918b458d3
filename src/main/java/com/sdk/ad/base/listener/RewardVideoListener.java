package com.sdk.ad.base.listener;

import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.RewardAd;

/**
 * A reward video request: the loaded video (shown through the RewardAd when the screen chooses),
 * its playback and whether the reward was earned. The adapters call the first group; the screens'
 * other names follow it.
 */
public interface RewardVideoListener {
    default void onAdLoaded(AdInfo adInfo, RewardAd rewardAd) {
    }

    default void onVideoCached(AdInfo adInfo, RewardAd rewardAd) {
    }

    default void onAdShow(AdInfo adInfo) {
    }

    default void onAdClick(AdInfo adInfo) {
    }

    default void onAdClose(AdInfo adInfo) {
    }

    default void onVideoComplete(AdInfo adInfo) {
        onVideoComplete(adInfo, true);
    }

    default void onSkippedVideo(AdInfo adInfo) {
        onSkipped(adInfo);
    }

    default void onError(AdInfo adInfo, int errorCode, String message) {
        onLoadError(adInfo, errorCode, message);
        onAdError(adInfo, errorCode, message);
    }

    /** The network's verdict; a screen's onReward(AdInfo) hears only an earned reward. */
    default void onRewardVerify(AdInfo adInfo, boolean verified) {
        if (verified) {
            onReward(adInfo);
        }
    }

    // the screens' names

    default void onAdRequest(AdInfo adInfo) {
    }

    default void onSkipped(AdInfo adInfo) {
    }

    default void onLoadError(AdInfo adInfo, int errorCode, String message) {
    }

    default void onAdError(AdInfo adInfo, int errorCode, String message) {
    }

    default void onReward(AdInfo adInfo) {
    }

    default void onVideoComplete(AdInfo adInfo, boolean completed) {
    }
}
