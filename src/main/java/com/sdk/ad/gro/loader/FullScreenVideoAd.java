/*
 * Bridges one SDK full-screen video load to the app's FullScreenAdListener. The SDK reports
 * loading through this object's callbacks. Once the video is cached it is shown at once in the
 * stored activity, and fullVideoListener then forwards show, click, close, completion, skip and
 * error events.
 */
package com.sdk.ad.gro.loader;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.sdk.ad.base.listener.FullScreenAdListener;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.gro.config.GROAdSourceConfig;

public class FullScreenVideoAd implements TTFullVideoAdLoadCallback, AdInfo {

    private GROAdSourceConfig config;
    TTFullVideoAd fullVideoAd;
    private FullScreenAdListener callback;
    private Activity activity;
    /**
     * Set only when onFullVideoAdLoad ran with a callback present; onFullVideoCached reads it to
     * avoid a second onAdLoaded.
     */
    private boolean loadReported;

    public FullScreenVideoAd(FullScreenAdListener listener, GROAdSourceConfig config, Activity activity, TTFullVideoAd fullVideoAd) {
        this.callback = listener;
        this.config = config;
        this.activity = activity;
        this.fullVideoAd = fullVideoAd;
    }

    private TTFullVideoAdListener fullVideoListener = new TTFullVideoAdListener() {

        @Override
        public void onFullVideoAdShow() {
            if (callback != null) {
                callback.onAdShow(FullScreenVideoAd.this);
            }
        }

        @Override
        public void onFullVideoAdClick() {
            if (callback != null) {
                callback.onAdClick(FullScreenVideoAd.this);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            if (callback != null) {
                callback.onAdClose(FullScreenVideoAd.this);
            }
        }

        @Override
        public void onVideoComplete() {
            if (callback != null) {
                callback.onVideoComplete(FullScreenVideoAd.this);
            }
        }

        @Override
        public void onVideoError() {
            if (callback != null) {
                // The SDK gives no details for a playback error, so the same fixed code and
                // message are sent every time.
                callback.onError(FullScreenVideoAd.this, -1, "unknown");
            }

        }

        @Override
        public void onSkippedVideo() {
            if (callback != null) {
                callback.onSkippedVideo(FullScreenVideoAd.this);
            }
        }
    };

    @Override
    public void onFullVideoLoadFail(AdError adError) {
        if (callback != null) {
            // Forwards the SDK error code and message unchanged.
            callback.onError(this, adError.code, adError.message);
        }
    }

    @Override
    public void onFullVideoAdLoad() {
        if (callback != null) {
            // onAdLoaded fires here; onFullVideoCached reports it only if this did not run, so a
            // successful load reaches the callback once.
            loadReported = true;
            callback.onAdLoaded(this);
        }
    }

    @Override
    public void onFullVideoCached() {
        if (callback != null && !loadReported) {
            callback.onAdLoaded(this);
        }
        // Playback starts here even with no callback, so caching alone shows the ad.
        // fullVideoListener is attached only at this point, so no video events arrive before
        // caching.
        fullVideoAd.showFullAd(activity, fullVideoListener);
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
