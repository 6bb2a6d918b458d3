package com.sdk.ad.base.listener;

import com.sdk.ad.base.provider.AdInfo;

/**
 * A reward video that plays as soon as it is loaded. The adapters call the first group; the
 * screens' names follow it.
 */
public interface RewardAdEventListener {
    default void onAdLoaded(AdInfo adInfo) {
    }

    default void onAdShow(AdInfo adInfo) {
        onAdShow(adInfo, true);
    }

    default void onAdClick(AdInfo adInfo) {
        onAdClicked(adInfo);
    }

    default void onAdClose(AdInfo adInfo) {
        onAdDismissed(adInfo);
    }

    default void onVideoComplete(AdInfo adInfo) {
    }

    default void onSkippedVideo(AdInfo adInfo) {
        onVideoSkipped(adInfo);
    }

    default void onError(AdInfo adInfo, int errorCode, String message) {
        onAdFailed(adInfo, errorCode, message);
    }

    /** The network's verdict; a screen's onRewardVerify(AdInfo) hears only an earned reward. */
    default void onRewardVerify(AdInfo adInfo, boolean verified) {
        if (verified) {
            onRewardVerify(adInfo);
        }
    }

    // the screens' names

    default void onAdShow(AdInfo adInfo, boolean isVideo) {
    }

    default void onAdClicked(AdInfo adInfo) {
    }

    default void onAdDismissed(AdInfo adInfo) {
    }

    default void onVideoSkipped(AdInfo adInfo) {
    }

    default void onAdFailed(AdInfo adInfo, int errorCode, String message) {
    }

    default void onRewardVerify(AdInfo adInfo) {
    }
}
