package com.sdk.ad.base.listener;

import android.view.View;

import com.sdk.ad.base.provider.AdInfo;

/**
 * A splash ad drawn into the screen's container. The adapters call the first group; the screens'
 * names follow it: a skip or the end of the splash is its exit.
 */
public interface AdRenderContext {
    default void onAdLoaded(AdInfo adInfo, Object adContext) {
    }

    default void onAdShow(AdInfo adInfo, View adView) {
    }

    default void onAdClick(AdInfo adInfo) {
    }

    default void onAdSkip(AdInfo adInfo) {
        onAdSkipOrExit(adInfo);
    }

    default void onAdDismiss(AdInfo adInfo) {
        onAdClose(adInfo);
        onAdSkipOrExit(adInfo);
    }

    default void onError(AdInfo adInfo, int errorCode, String message) {
        onAdError(adInfo, errorCode, message);
    }

    // the screens' names

    default void onAdClose(AdInfo adInfo) {
    }

    default void onAdSkipOrExit(AdInfo adInfo) {
    }

    default void onAdTimeout(AdInfo adInfo) {
    }

    default void onAdError(AdInfo adInfo, int errorCode, String message) {
    }
}
