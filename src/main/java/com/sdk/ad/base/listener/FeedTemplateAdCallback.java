package com.sdk.ad.base.listener;

import android.view.View;

import com.sdk.ad.base.provider.AdInfo;

import java.util.List;

/**
 * The result of a feed or template ad load: the views to show, or why there are none (the info
 * may then be null). The layer calls onAdLoaded / onAdFailed; screens that named them otherwise
 * receive them under their names.
 */
public interface FeedTemplateAdCallback {
    default void onAdLoaded(AdInfo adInfo, List<View> views) {
        onTemplateLoaded(adInfo, views);
    }

    default void onAdFailed(AdInfo adInfo, int errorCode, String errorMsg) {
        onAdError(adInfo, errorCode, errorMsg);
        onAdLoadFailed(adInfo, errorCode, errorMsg);
        onTemplateError(adInfo, errorCode, errorMsg);
    }

    default void onTemplateLoaded(AdInfo adInfo, List<View> views) {
    }

    default void onAdError(AdInfo adInfo, int errorCode, String errorMsg) {
    }

    default void onAdLoadFailed(AdInfo adInfo, int errorCode, String errorMsg) {
    }

    default void onTemplateError(AdInfo adInfo, int errorCode, String errorMsg) {
    }
}
