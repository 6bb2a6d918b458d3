/*
 * Bridges one SDK splash ad to an AdRenderContext. The constructor attaches splashListener to the
 * SDK ad, so display events can reach the listener from the start. On a successful load the ad is
 * shown in the stored container. Load failures and timeouts are both reported as errors, and a
 * timeout carries a fixed code.
 */
package com.sdk.ad.gro.loader;

import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.gro.config.GROAdSourceConfig;

public class SplashAd implements TTSplashAdLoadCallback, AdInfo {

    private ViewGroup container;
    private AdRenderContext listener;
    private GROAdSourceConfig config;
    private TTSplashAd splashAd;

    public SplashAd(ViewGroup container, AdRenderContext listener, GROAdSourceConfig config, TTSplashAd splashAd) {
        this.container = container;
        this.listener = listener;
        this.config = config;
        this.splashAd = splashAd;
        // splashListener is a field initializer, so it is already built when this line runs; a
        // null splashAd throws here.
        this.splashAd.setTTAdSplashListener(splashListener);
    }

    TTSplashAdListener splashListener = new TTSplashAdListener() {
        @Override
        public void onAdShow() {
            if (listener != null) {
                // No view is passed with show or load events, so listeners always get null.
                listener.onAdShow(SplashAd.this, null);
            }
        }

        @Override
        public void onAdSkip() {
            if (listener != null) {
                listener.onAdSkip(SplashAd.this);
            }
        }

        @Override
        public void onAdDismiss() {
            if (listener != null) {
                listener.onAdDismiss(SplashAd.this);
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClick(SplashAd.this);
            }
        }
    };

    @Override
    public void onSplashAdLoadFail(AdError adError) {
        if (listener != null) {
            listener.onError(this, adError.code, adError.message);
        }
    }

    @Override
    public void onSplashAdLoadSuccess() {
        if (listener != null) {
            // Loaded is reported before showAd; splashListener.onAdShow follows when the SDK
            // displays the ad.
            listener.onAdLoaded(SplashAd.this, null);
        }
        // The ad is shown whether or not a listener is set.
        if (splashAd != null) {
            splashAd.showAd(container);
        }
    }

    @Override
    public void onAdLoadTimeout() {
        if (listener != null) {
            // A load timeout gets its own fixed code and message, while SDK load failures pass the
            // SDK's own values through.
            listener.onError(this, -3, "timeout");
        }
    }

    @Override
    public String getCodeId() {
        return config == null ? null : config.getCodeId();
    }

    @Override
    public String getSceneId() {
        return config != null ? config.getSceneId() : null;
    }

    @Override
    public String getAdProvider() {
        return "gro";
    }
}
