/*
 * Native binder used as the inner binder of a composite: it also reports registration to the
 * listener, and it sends SDK clicks as detail clicks instead of plain clicks.
 */
package com.sdk.ad.gro.binder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.gro.config.GROAdSourceConfig;

import java.util.List;

public class DetailNativeAdBinder extends CompositeNativeAdBinder {

    public DetailNativeAdBinder(TTNativeAd bean, GROAdSourceConfig config) {
        super(bean, config, true);
    }


    @Override
    public void registerInteraction(Activity activity, ViewGroup adRootView, List<View> dislikeViews, List<View> clickViews, View dislikeCloseView, AdInteractionListener listener) {
        // With a null nativeAd the parent returns before storing adView, yet onAdRegistered still
        // fires, with whatever adView held before.
        super.registerInteraction(activity, adRootView, dislikeViews, clickViews, dislikeCloseView, listener);
        if (listener != null) {
            listener.onAdRegistered(this, adView);
        }
    }

    @Override
    protected void handleClick(AdInteractionListener listener) {
        if (SdkConfig.DEBUG) {
            AdLogger.log("[CSJNativeAdDetailDataBinder|onADClicked]");
        }
        if (listener != null) {
            listener.onDetailAdClick(this, adView);
        }
    }
}
