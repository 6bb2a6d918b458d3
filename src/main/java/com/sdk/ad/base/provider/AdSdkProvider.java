/*
 * Defines the contract for an ad SDK backend. It covers a one-time init that takes an app config
 * and a completion callback, a query for the render type of a config, and separate load methods
 * for reward video, full-screen video, splash, interstitial and feed ads. Each method reports
 * through its own listener type, and the methods that show full-screen content take an Activity
 * rather than a plain Context.
 */
package com.sdk.ad.base.provider;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sdk.ad.base.config.AppConfig;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.AdLoadCallback;
import com.sdk.ad.base.listener.AdLoadListener;
import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.listener.FullScreenAdListener;
import com.sdk.ad.base.listener.RewardAdEventListener;
import com.sdk.ad.base.listener.RewardVideoListener;

public interface AdSdkProvider {
    void init(Context context, AppConfig appConfig, SdkInitCallback initCallback);
    int getAdRenderType(AdSourceConfig config);
    void loadRewardVideoAd(Activity activity, AdSourceConfig config, RewardAdEventListener callback);
    void loadVideoAd(Activity activity, AdSourceConfig mConfig, FullScreenAdListener listener);
    /**
     * The splash ad is loaded into the given container, and progress goes through the render
     * context rather than a dedicated listener.
     */
    void loadSplashAd(Context context, AdSourceConfig config, ViewGroup container, AdRenderContext mRenderContext);
    void requestRewardVideoAd(Activity activity, AdSourceConfig config, RewardVideoListener rewardVideoListener);
    /**
     * This feed overload takes a second config and a provider alongside the main config, and
     * delivers results as a list of AdSource through AdLoadListener.
     */
    void loadAd(Context context, AdSourceConfig config, AdSourceConfig subConfig, AdSdkProvider provider, AdLoadListener mAdFetchListener);

    /**
     * This overload instead delivers template feed results through FeedTemplateAdCallback and
     * reports interactions separately.
     */
    void loadAd(Context context, AdSourceConfig config, FeedTemplateAdCallback feedAdCallback, AdInteractionListener adInteractionListener);

    void loadInterstitialAd(Activity activity, AdSourceConfig entity, AdLoadCallback callback);
}
