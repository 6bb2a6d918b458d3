/*
 * Loads an interstitial through the provider named in the slot's config and passes the caller's
 * callback straight to it; a request error goes to the same callback, with no ad.
 */
package com.sdk.ad.reward;

import android.app.Activity;

import com.sdk.ad.AdManager;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.AdLoadCallback;

/** An ad that shows itself over the screen once loaded (the adapters' interstitial). */
public class NativeAdRequest extends AdRequestDataWrapper {
    private final AdLoadCallback callback;

    public NativeAdRequest(Activity activity, String sceneId, AdLoadCallback callback) {
        super(activity, sceneId, null);
        this.callback = callback;
    }

    @Override
    protected void requestAdImpl(AdSourceConfig config) {
        // The cast holds as long as the base keeps in context the Activity this constructor was
        // given.
        AdManager.getInstance().getAdImpl(config.getAdProvider())
                .loadInterstitialAd((Activity) context, config, callback);
    }

    @Override
    protected void onRequestError(int errorCode, String message) {
        if (callback != null) {
            callback.onAdLoadFail(null, errorCode, message);
        }
    }
}
