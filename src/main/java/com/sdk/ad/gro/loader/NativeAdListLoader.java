/*
 * Adapts the SDK's native ad load callback to the app's AdLoadListener, and wraps the loaded ads
 * as AdSource binders rather than views. Results are dropped when no listener was given.
 */
package com.sdk.ad.gro.loader;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.sdk.ad.base.listener.AdLoadListener;
import com.sdk.ad.base.provider.AdSource;
import com.sdk.ad.gro.binder.CompositeNativeAdBinder;
import com.sdk.ad.gro.config.GROAdSourceConfig;

import java.util.List;

public class NativeAdListLoader extends GroAdInfo implements TTNativeAdLoadCallback {
    private Context context;
    private AdLoadListener listener;

    public NativeAdListLoader(Context context, AdLoadListener adLoadListener, GROAdSourceConfig adConfig) {
        super(adConfig);
        this.context = context;
        this.listener = adLoadListener;
    }

    @Override
    public void onAdLoaded(List<TTNativeAd> ads) {
        if (listener != null) {
            // A null or empty list is reported as failure code -2 with "no data", so the listener
            // never gets an empty binder list.
            if (ads == null || ads.size() <= 0) {
                listener.onAdFailed(this, -2, "no data");
                return;
            }
            // The binders are built from the ads together with config2, and the listener gets them
            // with this loader as the source.
            List<AdSource> binders = CompositeNativeAdBinder.createBinders(ads, config2);
            listener.onAdLoaded(this, binders);
        }
    }

    @Override
    public void onAdLoadedFial(AdError adError) {
        if(this.listener != null)
            this.listener.onAdFailed(this, adError.code, adError.message);
    }

}
