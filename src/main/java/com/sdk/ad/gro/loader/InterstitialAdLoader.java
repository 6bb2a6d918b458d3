/*
 * Handles the load result for one interstitial ad and passes success or failure to the callback.
 * On success it shows the ad on the main thread once the ad reports ready. After that, a listener
 * passes show, click and close events to the same callback, with clicks merged into one per show.
 * The loader itself is the AdInfo given with every callback, and it supplies the config's code id.
 */
package com.sdk.ad.gro.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.sdk.ad.base.listener.AdLoadCallback;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.gro.config.GROAdSourceConfig;

public class InterstitialAdLoader implements TTInterstitialAdLoadCallback, AdInfo {

    private AdLoadCallback callback;
    private GROAdSourceConfig config;
    private Activity activity;
    private TTInterstitialAd interstitialAd;
    private Handler handler;
    /**
     * Set by the first click-like event after a show and cleared by onInterstitialShow, so each
     * show reports at most one click.
     */
    private boolean clickReported;
    /**
     * Counts readiness re-checks. It is never reset, so the limit of 5 holds across this loader's
     * whole lifetime.
     */
    int retryCount = 0;
    public InterstitialAdLoader(AdLoadCallback callback, GROAdSourceConfig config2, Activity activity, TTInterstitialAd interstitialAd) {
        this.callback = callback;
        this.config = config2;
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        // Bound to the main looper, so the readiness check and showAd run on the UI thread
        // whichever thread delivers the load result.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onInterstitialLoadFail(AdError adError) {
        if(this.callback != null) {
            this.callback.onAdLoadFail(this,adError.code,adError.message);
        }
    }

    @Override
    public void onInterstitialLoad() {
        if(this.callback != null) {
            this.callback.onAdLoaded(this,null);
        }

        // Success is reported before the ad is shown, so the callback hears of the load even if
        // the ad never becomes ready.
        handler.post(new Runnable() {
            @Override
            public void run() {
                    if (interstitialAd.isReady()) {
                        // The listener is attached before showAd so that the show event reaches
                        // the callback.
                        interstitialAd.setTTAdInterstitialListener(adListener);
                        // If the activity is null or finishing, the ready ad is not shown and no
                        // further check is scheduled.
                        if (activity != null && !activity.isFinishing()) {
                            interstitialAd.showAd(activity);
                        }
                    } else {
                        // Ad not ready yet: check again up to 5 times, 100 ms apart
                        if (retryCount < 5) {
                            retryCount += 1;
                            handler.postDelayed(this, 100);
                        }
                    }
            }
        });

    }

    TTInterstitialAdListener adListener = new TTInterstitialAdListener() {
        @Override
        public void onInterstitialShow() {
            clickReported = false;
            if(callback != null) {
                callback.onAdShow(InterstitialAdLoader.this,null);
            }
        }

        @Override
        public void onInterstitialAdClick() {
            reportClick();
        }

        @Override
        public void onInterstitialClosed() {
            if(callback != null) {
                callback.onAdClosed(InterstitialAdLoader.this);
            }
        }

        // Clicking, opening the ad and leaving the app are reported as one click per show.
        @Override
        public void onAdOpened() {
            reportClick();
        }

        @Override
        public void onAdLeftApplication() {
            reportClick();
        }
    };

    /**
     * For example, a click followed by leaving the app after a single show gives one onAdClicked.
     */
    private void reportClick() {
        if (clickReported) {
            return;
        }
        clickReported = true;
        if(callback != null) {
            callback.onAdClicked(this);
        }
    }

    @Override
    public String getCodeId() {
        if(this.config == null)
            return  null;
        return this.config.getCodeId();
    }

    @Override
    public String getSceneId() {
        // Unlike GroAdInfo, this gives no scene id even when the config has one.
        return null;
    }

    @Override
    public String getAdProvider() {
        return "gro";
    }
}
