package com.belrinex.cleanmaster.plugin.clean.ad;

import android.util.Log;
import android.view.View;

import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;

import java.util.List;

/**
 * A feed ad callback that logs each result (scene, provider, how many views or why none); screens
 * extend it and show the views.
 */
public class DefaultFeedAdCallback implements FeedTemplateAdCallback {
    private static final String TAG = "FeedAd";

    @Override
    public void onAdLoaded(AdInfo adInfo, List<View> views) {
        Log.d(TAG, "loaded " + describe(adInfo) + ": " + (views == null ? 0 : views.size()) + " views");
    }

    @Override
    public void onAdFailed(AdInfo adInfo, int errorCode, String errorMsg) {
        Log.d(TAG, "failed " + describe(adInfo) + ": " + errorCode + " " + errorMsg);
    }

    private static String describe(AdInfo adInfo) {
        return adInfo == null ? "?" : adInfo.getSceneId() + "/" + adInfo.getAdProvider();
    }
}
