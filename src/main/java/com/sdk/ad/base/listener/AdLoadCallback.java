package com.sdk.ad.base.listener;

import android.view.View;

import com.sdk.ad.base.provider.AdInfo;

/**
 * An interstitial that shows itself once loaded. The adapters call the first group; the screens'
 * names follow it.
 */
public interface AdLoadCallback {
    default void onAdLoaded(AdInfo adInfo, Object ad) {
    }

    default void onAdShow(AdInfo adInfo, View adView) {
    }

    default void onAdClicked(AdInfo adInfo) {
        onAdClick(adInfo);
    }

    default void onAdClosed(AdInfo adInfo) {
        onAdClose(adInfo);
    }

    default void onAdLoadFail(AdInfo adInfo, int errorCode, String message) {
        onError(adInfo, errorCode, message);
    }

    // the screens' names

    default void onAdClick(AdInfo adInfo) {
    }

    default void onAdClose(AdInfo adInfo) {
    }

    default void onError(AdInfo adInfo, int errorCode, String message) {
    }

    default void onAdShowFailed(AdInfo adInfo, View adView) {
    }

    default void onRenderSuccess(AdInfo adInfo, View adView, float width, float height) {
    }

    default void onRenderFail(AdInfo adInfo, View adView, String message, int errorCode) {
    }
}
