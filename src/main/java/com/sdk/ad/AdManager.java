/*
 * Entry point for apps that show ads: it starts each provider SDK named in the app configs, keeps
 * one AdSdkProvider per provider name, and passes configuration work to AdConfigManager. Each show
 * method builds a request object for one ad format and calls load on it. Feed ads go to
 * AdLoaderManager first, which may return a preloaded result. On fallback, loadAdInternal asks
 * ConfigLoader whether config JSON exists for the last request URL and then picks ConfigAdLoader
 * or DirectAdLoader. initSdk fills the provider map that getAdImpl and hasAdImpl read.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.ad.baidu.BaiduAdImpl;
import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.config.AppConfig;
import com.sdk.ad.base.listener.AdDismissListener;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.AdLoadCallback;
import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.listener.FullScreenAdListener;
import com.sdk.ad.base.listener.RewardAdEventListener;
import com.sdk.ad.base.listener.RewardVideoListener;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.AdSdkProvider;
import com.sdk.ad.base.provider.SdkInitCallback;
import com.sdk.ad.base.proxy.webview.WebViewProxy;
import com.sdk.ad.base.util.AdContextHolder;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.bid.BIDAdImpl;
import com.sdk.ad.csj.CSJAdImpl;
import com.sdk.ad.gdt.GDTAdImpl;
import com.sdk.ad.gro.GROAdImpl;
import com.sdk.ad.loader.ConfigResult;
import com.sdk.ad.preload.AdDismissBinder;
import com.sdk.ad.preload.AdInteractionBinder;
import com.sdk.ad.preload.AdLoaderManager;
import com.sdk.ad.preload.AdResult;
import com.sdk.ad.preload.PreloadListener;
import com.sdk.ad.preload.ResultListener;
import com.sdk.ad.reward.ConfigAdLoader;
import com.sdk.ad.reward.DirectAdLoader;
import com.sdk.ad.reward.DrawAdRequest;
import com.sdk.ad.reward.InterstitialAdRequest;
import com.sdk.ad.reward.NativeAdRequest;
import com.sdk.ad.reward.RewardVideoAdRequest;
import com.sdk.ad.reward.SplashAdRequest;
import com.sdk.ad.searchad.SearchAdimpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdManager {

    private static AdManager instance;
    /**
     * Maps a provider name to its started SDK implementation; only initSdk fills it.
     */
    private HashMap<String, AdSdkProvider> adImplMap = new HashMap<>();

    private AdManager() {
    }


    /**
     * Lazily creates the shared instance. The re-check under the class lock stops two racing
     * threads from each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化所有广告SDK
     * @param context
     * @param appConfigs
     * @param initCallback
     */
    public void initSdk(Context context, List<AppConfig> appConfigs, SdkInitCallback initCallback) {
        // The context holders are set up before any provider SDK starts, even when appConfigs is
        // empty.
        AdContextHolder.init(context);
        WebViewProxy.init(context);

        // Null or empty configs skip provider start-up and all of the config loading below.
        if (appConfigs != null && appConfigs.size() > 0) {
            for (int i = 0; i < appConfigs.size(); i++) {
                AppConfig appConfig = appConfigs.get(i);
                // Unknown provider names give null and are skipped.
                AdSdkProvider adImpl = createAdImpl(context, appConfig);
                if (adImpl != null) {
                    // The implementation is stored before init, so it can be found by name while
                    // its init runs. A repeated name replaces the earlier one. Every provider's
                    // init receives the same initCallback.
                    adImplMap.put(appConfig.getAdProvider(), adImpl);
                    adImpl.init(context, appConfig, initCallback);
                }
            }
            if (SdkConfig.debug) {
                AdLogger.log("[AdManager|initSdk]adImplMap:" + adImplMap);
            }
            // The order matters. Config factories are created first, then the remote config
            // request is made, which needs the AdConfigManager provider to be set beforehand.
            // Source configs are grouped by scene last.
            AdConfigManager.getInstance().initConfigImpls(appConfigs);
            AdConfigManager.getInstance().loadConfigs(context);
            AdConfigManager.getInstance().cacheSceneAds();
        }
    }

    /**
     * 根据广告提供商的名称，获取对应的广告SDK实现对象
     * @param adProviderName
     * @return
     */
    public AdSdkProvider getAdImpl(String adProviderName) {
        return adImplMap.get(adProviderName);
    }


    /**
     * 展示激励视频广告
     * @param activity
     * @param sceneId
     * @param videoListener
     */
    public void showRewardAd(Activity activity, String sceneId, RewardVideoListener videoListener) {
        // A null bundle is passed on to the request unchanged.
        showRewardAdWithBundle(activity, sceneId, null, videoListener);
    }

    /**
     * 展示激励视频广告
     * @param activity
     * @param sceneId
     * @param bundle
     * @param videoListener
     */
    public void showRewardAdWithBundle(Activity activity, String sceneId, Bundle bundle, RewardVideoListener videoListener) {
        // A new request is created on each call; nothing is kept between calls here.
        RewardVideoAdRequest videoLoader = new RewardVideoAdRequest(activity, sceneId, bundle, videoListener);
        videoLoader.load();
    }

    /**
     * 展示原生广告
     * @param context
     * @param sceneId
     * @param callback
     */
    public void showNativeAd(Activity context, String sceneId, AdLoadCallback callback) {
        // Each show method builds a fresh request for one format and starts it immediately.
        NativeAdRequest rewardRequest = new NativeAdRequest(context, sceneId, callback);
        rewardRequest.load();
    }

    /**
     * 展示插屏广告
     * @param activity
     * @param sceneId
     * @param adListener
     */
    public void showInterstitialAd(Activity activity, String sceneId, RewardAdEventListener adListener) {
        InterstitialAdRequest interstitialRequest = new InterstitialAdRequest(activity, sceneId, adListener);
        interstitialRequest.load();
    }

    /**
     * 展示draw广告
     * @param activity
     * @param sceneId
     * @param drawListener
     */
    public void showDrawAd(Activity activity, String sceneId, FullScreenAdListener drawListener) {
        DrawAdRequest drawAdLoader = new DrawAdRequest(activity, sceneId, drawListener);
        drawAdLoader.load();
    }

    /**
     * 展示开机广告
     * @param context
     * @param sceneId
     * @param container
     * @param renderContext
     */
    public void showSplashAd(Context context, String sceneId, ViewGroup container, AdRenderContext renderContext) {
        SplashAdRequest splashAdLoader = new SplashAdRequest(context, sceneId, container, renderContext);
        splashAdLoader.load();
    }

    /**
     * 加载信息流广告，优先使用预加载的广告，没有时再重新加载
     * @param context
     * @param sceneId
     * @param loadCallback
     * @param interactionListener
     * @param dismissListener
     */
    public void loadAd(final Context context, final String sceneId, final FeedTemplateAdCallback loadCallback, final AdInteractionListener interactionListener, final AdDismissListener dismissListener) {
        // The inner listener does nothing on success, because loadAdWithCallbacks has already
        // delivered the ad. On fallback, it starts a fresh load through loadAdInternal with the
        // same callbacks.
        loadAdWithCallbacks(context, sceneId, loadCallback, interactionListener, dismissListener, new ResultListener() {
            @Override
            public void onResult(AdResult result) {

            }

            @Override
            public void onFallback() {
                loadAdInternal(context, sceneId, loadCallback, interactionListener, dismissListener);
            }
        });
    }

    /**
     * 根据广告配置数据的加载状态加载广告
     * @param context
     * @param sceneId
     * @param loadCallback
     * @param interactionListener
     * @param dismissListener
     */
    public void loadAdInternal(final Context context, final String sceneId, final FeedTemplateAdCallback loadCallback, final AdInteractionListener interactionListener, final AdDismissListener dismissListener) {
        // Without config JSON the ad goes through ConfigAdLoader. Once JSON exists, DirectAdLoader
        // is used. The config is kept under the URL it was requested from.
        ConfigResult result = AdConfigManager.getInstance().getAdStatus(context, AdConfigManager.getInstance().getLoadedConfigUrl());
        // A null result and a result with empty JSON are treated alike and both go through
        // ConfigAdLoader.
        if (result == null || TextUtils.isEmpty(result.getConfigJson())){
            new ConfigAdLoader(context, sceneId, loadCallback, interactionListener, dismissListener).load();
        } else {
            loadAdDirect(context, sceneId, loadCallback, interactionListener, dismissListener);
        }
    }

    /**
     * 已有配置数据时，直接加载广告
     * @param context
     * @param sceneId
     * @param loadCallback
     * @param interactionListener
     * @param dismissListener
     */
    public void loadAdDirect(Context context, String sceneId, FeedTemplateAdCallback loadCallback, AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        // Called by loadAdInternal only after it has found config JSON.
        new DirectAdLoader(context, sceneId, loadCallback, interactionListener, dismissListener).load();
    }

    /**
     * 预加载信息流广告
     * @param context
     * @param sceneId
     * @param count
     */
    public void preloadAd(Context context, String sceneId, int count) {
        // With no listener, the outcome of the preload is not reported to anyone.
        preloadAdWithListener(context, sceneId, count, null);
    }

    /**
     * 预加载信息流广告
     * @param context
     * @param sceneId
     * @param count
     * @param listener
     */
    public void preloadAdWithListener(Context context, String sceneId, int count, PreloadListener listener) {
        // count is passed to AdLoaderManager unchanged, with no bounds check here.
        AdLoaderManager.getInstance().preload(context, sceneId, count, listener);
    }

    private void loadAdWithCallbacks(
            final Context context, final String sceneId, final FeedTemplateAdCallback loadCallback,
            final AdInteractionListener interactionListener, final AdDismissListener dismissListener,
            final ResultListener listener) {
        // Wraps the caller's listener. On a result the ad is wired up and delivered; on fallback
        // the decision is passed on.
        AdLoaderManager.getInstance().load(sceneId, new ResultListener() {
            @Override
            public void onResult(AdResult result) {
                View adView = result.getView();
                AdInfo adInfo = result.getAdInfo();
                AdInteractionBinder interactionBinder = result.getInteractionBinder();
                // Binding happens before onAdLoaded, so the listeners are in place by the time the
                // caller gets the view. Either binder may be null and is then skipped.
                if (interactionBinder != null) {
                    interactionBinder.bindInteraction(interactionListener);
                }
                AdDismissBinder dismissBinder = result.getDismissBinder();
                if (dismissBinder != null) {
                    dismissBinder.bindDismiss(dismissListener);
                }

                if (loadCallback != null) {
                    // The single view is wrapped in a one-element immutable list; a null view
                    // still gives a list holding one null.
                    loadCallback.onAdLoaded(adInfo, Collections.singletonList(adView));
                }
                // The outer listener hears of the result only after the caller's own callback has
                // run.
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onFallback() {
                if (listener != null) {
                    listener.onFallback();
                }
            }
        });
    }

    /**
     * 创建广告商对应SDK的具体实现对象
     * @param context
     * @param adConfig
     * @return
     */
    public AdSdkProvider createAdImpl(Context context, AppConfig adConfig) {
        // Uses the same provider names as AdConfigManager.createConfigImpl. "torch", which
        // AppConfigFactory accepts, matches neither method, so it gets no SDK object.
        String adSdkProvider = adConfig.getAdProvider();
        if ("csj".equals(adSdkProvider)) {
            return new CSJAdImpl();
        } else if ("gdt".equals(adSdkProvider)) {
            return new GDTAdImpl();
        } else if ("searchad".equals(adSdkProvider)) {
            // Only this provider receives the query string built from the AdConfigManager
            // provider, so the string reflects whatever provider AdConfigManager holds at this
            // moment.
            return new SearchAdimpl(AdConfigManager.getInstance().getConfigUrl(context));
        } else if ("baidu".equals(adSdkProvider)) {
            return new BaiduAdImpl();
        } else if ("bid".equals(adSdkProvider)) {
            return new BIDAdImpl();
        } else if ("gro".equals(adSdkProvider)) {
            return new GROAdImpl();
        }
        return null;
    }

    /**
     * 判断指定的广告商，是否实现了对应的广告商SDK
     * @param adProviderName
     * @return
     */
    public boolean hasAdImpl(String adProviderName) {
        // True only for providers whose implementation was created during initSdk, and false
        // before initSdk runs.
        if (adImplMap == null) {
            return false;
        }
        return adImplMap.containsKey(adProviderName);
    }

}
