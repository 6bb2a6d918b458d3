package com.sdk.ad.base.listener;

import com.sdk.ad.base.provider.AdInfo;

/**
 * A full-screen video that plays as soon as it is cached. The adapters call the first group; the
 * screens' names follow it.
 */
public interface FullScreenAdListener {
    default void onAdLoaded(AdInfo adInfo) {
        onAdCached(adInfo);
    }

    default void onAdShow(AdInfo adInfo) {
    }

    default void onAdClick(AdInfo adInfo) {
    }

    default void onAdClose(AdInfo adInfo) {
    }

    default void onVideoComplete(AdInfo adInfo) {
        onAdComplete(adInfo);
    }

    default void onSkippedVideo(AdInfo adInfo) {
        onAdSkip(adInfo);
    }

    default void onError(AdInfo adInfo, int errorCode, String message) {
        onAdError(adInfo, errorCode, message);
    }

    // the screens' names

    default void onAdCached(AdInfo adInfo) {
    }

    default void onAdComplete(AdInfo adInfo) {
    }

    default void onAdSkip(AdInfo adInfo) {
    }

    default void onAdError(AdInfo adInfo, int errorCode, String message) {
    }
}
