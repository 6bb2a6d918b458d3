package com.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sdk.ad.base.listener.AdDismissListener;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.AdLoadCallback;
import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.listener.FullScreenAdListener;
import com.sdk.ad.base.listener.RewardAdEventListener;
import com.sdk.ad.base.listener.RewardVideoListener;

/**
 * The screens' entry to the ad layer: one static call per ad form, under the names the screens
 * use, each handed to AdManager's job for that form.
 */
public class AdManager2 {

    /** A feed ad for the scene: its views come back in loadCallback.onAdLoaded. */
    public static void loadAd(Context context, String sceneId, FeedTemplateAdCallback loadCallback,
                              AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        AdManager.getInstance().loadAd(context, sceneId, loadCallback, interactionListener, dismissListener);
    }

    public static void loadBannerAd(Context context, String sceneId, FeedTemplateAdCallback loadCallback,
                                    AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        loadAd(context, sceneId, loadCallback, interactionListener, dismissListener);
    }

    public static void loadNativeAd(Context context, String sceneId, FeedTemplateAdCallback loadCallback,
                                    AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        loadAd(context, sceneId, loadCallback, interactionListener, dismissListener);
    }

    public static void requestTemplateAd(Context context, String sceneId, FeedTemplateAdCallback loadCallback,
                                         AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        loadAd(context, sceneId, loadCallback, interactionListener, dismissListener);
    }

    public static void requestFeedAd(Context context, String sceneId, FeedTemplateAdCallback loadCallback,
                                     AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        loadAd(context, sceneId, loadCallback, interactionListener, dismissListener);
    }

    public static void loadTemplateAd(Context context, String sceneId, FeedTemplateAdCallback loadCallback,
                                      AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        loadAd(context, sceneId, loadCallback, interactionListener, dismissListener);
    }

    public static void load(Context context, String sceneId, FeedTemplateAdCallback loadCallback,
                            AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        loadAd(context, sceneId, loadCallback, interactionListener, dismissListener);
    }

    /** Loads count feed ads of the scene ahead of its screen; a later loadAd of the scene takes one. */
    public static void load(Context context, String sceneId, int count, com.sdk.ad.callback.AdLoadCallback callback) {
        AdManager.getInstance().preloadAdWithListener(context, sceneId, count, callback);
    }

    /** An ad that shows itself over the activity once loaded. */
    public static void loadAd(Activity activity, String sceneId, AdLoadCallback callback) {
        AdManager.getInstance().showNativeAd(activity, sceneId, callback);
    }

    /** A reward video handed back as a RewardAd, which the screen shows when it chooses. */
    public static void requestRewardVideo(Activity activity, String sceneId, RewardVideoListener listener) {
        AdManager.getInstance().showRewardAd(activity, sceneId, listener);
    }

    public static void loadRewardVideo(Activity activity, String sceneId, RewardVideoListener listener) {
        requestRewardVideo(activity, sceneId, listener);
    }

    /** A reward video that plays as soon as it is loaded. */
    public static void showRewardAd(Activity activity, String sceneId, RewardAdEventListener listener) {
        AdManager.getInstance().showInterstitialAd(activity, sceneId, listener);
    }

    /** A full-screen video that plays as soon as it is cached. */
    public static void loadVideoAd(Activity activity, String sceneId, FullScreenAdListener listener) {
        AdManager.getInstance().showDrawAd(activity, sceneId, listener);
    }

    /** A splash ad drawn into the container. */
    public static void loadSplashAd(Activity activity, String sceneId, ViewGroup container, AdRenderContext renderContext) {
        AdManager.getInstance().showSplashAd(activity, sceneId, container, renderContext);
    }
}
