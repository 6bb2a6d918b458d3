/*
 * The failure is delivered synchronously, inside the load call on the caller's thread, before the
 * method returns. A caller must therefore have its state ready before it starts the load. Every
 * callback gets a null AdInfo, so the listeners have to accept null.
 */
package com.sdk.ad.base.provider;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.config.AppConfig;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.AdLoadCallback;
import com.sdk.ad.base.listener.AdLoadListener;
import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.listener.FullScreenAdListener;
import com.sdk.ad.base.listener.RewardAdEventListener;
import com.sdk.ad.base.listener.RewardVideoListener;

/**
 * The adapter of a network whose SDK this build doesn't hold: every load fails at once with code
 * -1, so the request moves on to the scene's next slot.
 */
public class NoSdkProvider implements AdSdkProvider {
    private final String message;

    /**
     * The message is built once per adapter. For BaiduAdImpl it reads "baidu SDK is not in this
     * build".
     */
    public NoSdkProvider(String adProvider) {
        this.message = adProvider + " SDK is not in this build";
    }

    /**
     * initCallback is never called, so nothing hears that this network finished its start.
     */
    @Override
    public void init(Context context, AppConfig appConfig, SdkInitCallback initCallback) {
    }

    @Override
    public int getAdRenderType(AdSourceConfig config) {
        // The same 2 is returned whatever the slot's config holds.
        return 2;
    }

    @Override
    public void loadRewardVideoAd(Activity activity, AdSourceConfig config, RewardAdEventListener callback) {
        // RewardAdEventListener's onError forwards this to onAdFailed for screens that use that
        // name.
        callback.onError(null, -1, message);
    }

    @Override
    public void loadVideoAd(Activity activity, AdSourceConfig config, FullScreenAdListener listener) {
        listener.onError(null, -1, message);
    }

    @Override
    public void loadSplashAd(Context context, AdSourceConfig config, ViewGroup container, AdRenderContext renderContext) {
        renderContext.onError(null, -1, message);
    }

    @Override
    public void requestRewardVideoAd(Activity activity, AdSourceConfig config, RewardVideoListener listener) {
        listener.onError(null, -1, message);
    }

    /**
     * subConfig and provider are ignored; only the listener is told.
     */
    @Override
    public void loadAd(Context context, AdSourceConfig config, AdSourceConfig subConfig, AdSdkProvider provider, AdLoadListener listener) {
        listener.onAdFailed(null, -1, message);
    }

    @Override
    public void loadAd(Context context, AdSourceConfig config, FeedTemplateAdCallback callback, AdInteractionListener listener) {
        callback.onAdFailed(null, -1, message);
    }

    @Override
    public void loadInterstitialAd(Activity activity, AdSourceConfig config, AdLoadCallback callback) {
        // AdLoadCallback forwards onAdLoadFail to onError, so a screen overriding onError hears
        // this failure.
        callback.onAdLoadFail(null, -1, message);
    }
}
