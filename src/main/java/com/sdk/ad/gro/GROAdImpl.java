/*
 * Adapter that plugs the TTMediationAdSdk mediation SDK into the app's AdSdkProvider interface.
 * init starts the SDK once from a GROAdAppConfig and registers this provider with AdProxy under
 * "gro". Each load method then casts the incoming AdSourceConfig to GROAdSourceConfig, builds an
 * AdSlot from it and starts an SDK load, handing results to an object from the loader package that
 * reports back through the caller's listener or callback. No per-request state is kept on the
 * instance; each load creates its own SDK ad object and loader.
 */
package com.sdk.ad.gro;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.splash.TTSplashAd;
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
import com.sdk.ad.base.provider.AdSdkProvider;
import com.sdk.ad.base.provider.SdkInitCallback;
import com.sdk.ad.base.proxy.AdProxy;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.gro.config.GROAdAppConfig;
import com.sdk.ad.gro.config.GROAdSourceConfig;
import com.sdk.ad.gro.config.VideoOptionUtil;
import com.sdk.ad.gro.loader.FullScreenVideoAd;
import com.sdk.ad.gro.loader.InterstitialAdLoader;
import com.sdk.ad.gro.loader.NativeAdListLoader;
import com.sdk.ad.gro.loader.NativeAdViewLoader;
import com.sdk.ad.gro.loader.RewardVideoAd;
import com.sdk.ad.gro.loader.SplashAd;

import java.util.HashMap;
import java.util.Map;

public class GROAdImpl implements AdSdkProvider {

    /**
     * Static, so it is shared by every instance: only the first init call that passes the check
     * sets up the SDK. It is set only after initialize returns, so if initialize throws, the flag
     * stays false and the next init call tries again.
     */
    private static boolean sInit;
    /**
     * Registered only when the SDK reports no loaded config during init; configLoad just logs, so
     * no ad request is started or retried from here.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            AdLogger.log("load ad 在config 回调中加载广告");
        }
    };

    @Override
    public void init(Context context, AppConfig config, SdkInitCallback callback) {
        // The wrapped context, not the caller's, is what initialize and buildConfig receive.
        context = AdProxy.wrapContext(context);
        if (!sInit) {
            TTMediationAdSdk.initialize(context, buildConfig(context, config));
            sInit = true;
            // Checked right after initialize: if a config is already loaded nothing more is done,
            // otherwise mSettingConfigCallback is registered to hear when it arrives.
            if (TTMediationAdSdk.configLoadSuccess()) {
                AdLogger.log("load ad 当前config配置存在，直接加载广告");
            } else {
                AdLogger.log("load ad 当前config配置不存在，正在请求config配置....");
                TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
            }
        }
        // Outside the sInit guard, so every init call registers the provider and its callback
        // under "gro", including repeat calls that skip SDK setup.
        AdProxy.getInstance().registerProvider("gro", callback);
    }

    /**
     * Casts to GROAdAppConfig, so any other AppConfig subtype throws ClassCastException before the
     * builder runs. App key, name, test mode, debug logging and the texture-view flag come from
     * the config; the other settings are fixed literals, plus the device id from getAndroidId.
     */
    private static TTAdConfig buildConfig(Context context, AppConfig appConfig) {

        GROAdAppConfig config = (GROAdAppConfig) appConfig;

        return new TTAdConfig.Builder()
                .appId(config.getAppKey())
                .appName(config.getAppName())
                .openAdnTest(config.isTestMode())         //集成AdnSDK需要测试时，可以打开该配置
                .isPanglePaid(false)                                //设置pangle渠道是否为付费流量
                .setPublisherDid(getAndroidId(context))             //设置外部传入的设备标识
                .openDebugLog(config.isDebug())
                .usePangleTextureView(config.isUseTextureView())
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(true)
                .setPangleDirectDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .needPangleClearTaskReset()
                .build();

    }

    /**
     * Reads ANDROID_ID through Settings.System. Any exception, including the NullPointerException
     * a null context causes, is printed and swallowed and null is returned, which buildConfig then
     * passes to setPublisherDid.
     */
    public static String getAndroidId(Context context) {
        String ANDROID_ID = null;
        try {
            ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ANDROID_ID;
    }

    @Override
    public void loadAd(Context context, AdSourceConfig config, AdSourceConfig fallbackConfig, AdSdkProvider fallbackProvider, AdLoadListener listener) {
        context = AdProxy.getInstance().getContext(context, "csj");
        GROAdSourceConfig lmConfig = (GROAdSourceConfig) config;
        int adPosType = lmConfig.getAdPosType();
        loadFeedAd(context, lmConfig, listener);
    }

    private void loadFeedAd(Context context, GROAdSourceConfig config, AdLoadListener listener) {
        // The SDK object is given the application context, while NativeAdListLoader below keeps
        // the context passed in.
        TTUnifiedNativeAd mTTAdNative = new TTUnifiedNativeAd(context.getApplicationContext(), config.getCodeId());
        // Position type 1 selects getTTVideoOption2 and any other value keeps getTTVideoOption;
        // e.g. a config with type 2 requests with the default option.
        TTVideoOption videoOption = VideoOptionUtil.getTTVideoOption();
        if (config.getAdPosType() == 1) {
            videoOption = VideoOptionUtil.getTTVideoOption2();
        }

        if (config.getAdPosType() == 1) {
            videoOption = VideoOptionUtil.getTTVideoOption2();
        }
        // Size, style type, ad count and user id come from config, but orientation is fixed at 1
        // here, unlike the full-screen and reward paths, which read it from config.
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setImageAdSize(config.getAdWidth(), config.getAdHeight())
                .setAdStyleType(config.getAdPosType())
                .setAdCount(config.getAdCount())
                .setUserID(config.getRewardUserId())
                .setOrientation(1)
                .build();

        NativeAdListLoader nativeAdLoader = new NativeAdListLoader(context, listener, config);
        mTTAdNative.loadAd(adSlot, nativeAdLoader);
    }


    /**
     * Builds the same request as loadFeedAd, field for field; only the receiver differs:
     * NativeAdViewLoader takes the template callback and the interaction listener instead of an
     * AdLoadListener.
     */
    private void loadFeedTemplateAd(Context context, GROAdSourceConfig config, FeedTemplateAdCallback callback, AdInteractionListener interactionListener) {
        TTUnifiedNativeAd mTTAdNative = new TTUnifiedNativeAd(context.getApplicationContext(), config.getCodeId());
        TTVideoOption videoOption = VideoOptionUtil.getTTVideoOption();
        if (config.getAdPosType() == 1) {
            videoOption = VideoOptionUtil.getTTVideoOption2();
        }

        if (config.getAdPosType() == 1) {
            videoOption = VideoOptionUtil.getTTVideoOption2();
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setImageAdSize(config.getAdWidth(), config.getAdHeight())
                .setAdStyleType(config.getAdPosType())
                .setAdCount(config.getAdCount())
                .setUserID(config.getRewardUserId())
                .setOrientation(1)
                .build();
        NativeAdViewLoader mTTAdNativeLoader = new NativeAdViewLoader(context, callback, interactionListener, config);
        mTTAdNative.loadAd(adSlot, mTTAdNativeLoader);
    }

    /**
     * Maps position type to render type: 2 gives 1, and every other value, e.g. 1 or 0, gives 2.
     * Only getAdPosType is read, so no cast is needed.
     */
    @Override
    public int getAdRenderType(AdSourceConfig config) {
        if (config.getAdPosType() == 2) {
            return 1;
        }
        return 2;
    }

    @Override
    public void loadAd(Context context, AdSourceConfig config, FeedTemplateAdCallback callback, AdInteractionListener interactionListener) {
        // Like the list variant, it swaps in the context AdProxy returns for "csj" before
        // delegating.
        context = AdProxy.getInstance().getContext(context, "csj");
        GROAdSourceConfig lmConfig = (GROAdSourceConfig) config;
        loadFeedTemplateAd(context, lmConfig, callback, interactionListener);
    }

    @Override
    public void loadSplashAd(Context context, AdSourceConfig config, ViewGroup adContainerView, AdRenderContext renderContext) {
        context = AdProxy.getInstance().getContext(context, "gro");

        GROAdSourceConfig sourceConfig = (GROAdSourceConfig) config;
        String codeId = sourceConfig.getCodeId();
        int maxTimeOut = sourceConfig.getSplashTimeout();
        // The context from AdProxy is cast to Activity, so a non-Activity context throws
        // ClassCastException here.
        TTSplashAd splashAd = new TTSplashAd((Activity) context, codeId);
        AdSlot adSlot = new AdSlot.Builder()
                .setImageAdSize(sourceConfig.getAdWidth(), sourceConfig.getAdHeight())
                .build();

        // Only image size is set on the slot; the timeout from getSplashTimeout goes to loadAd,
        // and SplashAd receives the container view, render context, config and this TTSplashAd
        // instance.
        splashAd.loadAd(adSlot, null, new SplashAd(adContainerView, renderContext, sourceConfig, splashAd), maxTimeOut);
    }

    @Override
    public void loadInterstitialAd(Activity context, AdSourceConfig config, AdLoadCallback callback) {
        AdProxy.getInstance().getContext(context, "csj");
        GROAdSourceConfig gromaoreSourceConfig = ((GROAdSourceConfig) config);
        // Built with the Activity passed in. Style type is fixed at 1 and only width and height
        // come from config, while InterstitialAdLoader is given the same TTInterstitialAd instance
        // that performs the load.
        TTInterstitialAd mTTInterstitialAd = new TTInterstitialAd(context, config.getCodeId());
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(callback, gromaoreSourceConfig, context, mTTInterstitialAd);
        mTTInterstitialAd.loadAd(new AdSlot.Builder()
                .setImageAdSize(config.getAdWidth(), config.getAdHeight())
                .setAdStyleType(1)
                .build(), interstitialAdLoader);

    }

    public void destroy() {

    }

    @Override
    public void loadVideoAd(Activity context, AdSourceConfig config, FullScreenAdListener listener) {
        AdProxy.getInstance().getContext(context, "csj");
        GROAdSourceConfig gromaoreSourceConfig = (GROAdSourceConfig) config;
        TTFullVideoAd mTTfullVideoAd = new TTFullVideoAd(context, gromaoreSourceConfig.getCodeId());
        // Uses the default video option, and unlike the feed path takes orientation and user id
        // from config; FullScreenVideoAd receives the listener and the TTFullVideoAd doing the
        // load.
        TTVideoOption videoOption = VideoOptionUtil.getTTVideoOption();
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption) // 传入视频播放配置
                .setUserID(gromaoreSourceConfig.getRewardUserId())
                .setOrientation(gromaoreSourceConfig.getOrientation())
                .build();
        FullScreenVideoAd fullScreenVideoAd = new FullScreenVideoAd(listener, gromaoreSourceConfig, context, mTTfullVideoAd);
        mTTfullVideoAd.loadFullAd(adSlot, fullScreenVideoAd);
    }


    @Override
    public void loadRewardVideoAd(Activity context, AdSourceConfig config, RewardAdEventListener listener) {
        AdProxy.getInstance().getContext(context, "csj");
        GROAdSourceConfig lmconfig = (GROAdSourceConfig) config;
        TTRewardAd mTTRewardAd = new TTRewardAd(context, lmconfig.getCodeId());
        // Playback is muted and the AdMob app volume is 0 on every reward request; neither is read
        // from config.
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0)
                .build();
        // A fresh map per request holds one fixed string under "pangle" and one under "gdt", and
        // is passed as the slot's custom data.
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("pangle", "pangle media_extra");
        extraMap.put("gdt", "gdt custom data");
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption) // 传入视频播放配置
                .setRewardName(lmconfig.getRewardName())
                .setRewardAmount(lmconfig.getRewardAmount())
                .setUserID(lmconfig.getRewardUserId())
                .setCustomData(extraMap)
                .setOrientation(lmconfig.getOrientation())
                .build();
        RewardVideoAd interactionListener = new RewardVideoAd(context, lmconfig, listener, null, mTTRewardAd, true);
        mTTRewardAd.loadRewardAd(adSlot, interactionListener);
    }

    @Override
    public void requestRewardVideoAd(Activity context, AdSourceConfig config, RewardVideoListener rewardVideoListener) {
        AdProxy.getInstance().getContext(context, "csj");
        GROAdSourceConfig lmconfig = (GROAdSourceConfig) config;
        TTRewardAd mTTRewardAd = new TTRewardAd(context, lmconfig.getCodeId());
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0)
                .build();
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("pangle", "pangle media_extra");
        extraMap.put("gdt", "gdt custom data");
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption) // 传入视频播放配置
                .setRewardName(lmconfig.getRewardName())
                .setRewardAmount(lmconfig.getRewardAmount())
                .setUserID(lmconfig.getRewardUserId())
                .setCustomData(extraMap)
                .setOrientation(lmconfig.getOrientation())
                .build();
        RewardVideoAd interactionListener = new RewardVideoAd(context, lmconfig, null, rewardVideoListener, mTTRewardAd, false);
        mTTRewardAd.loadRewardAd(adSlot, interactionListener);
    }
}
