/*
 * A detail variant of the native binder: it builds its parent with the flag true, reports a detail
 * show right after registering interaction, and turns clicks into detail clicks.
 */
package com.sdk.ad.csj.binder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.csj.config.CSJAdSourceConfig;

import java.util.List;

/**
 * 穿山甲原生广告详情数据绑定器
 */

public class CsjNativeAdDetailDataBinder extends CsjAdDataBinder {
    public CsjNativeAdDetailDataBinder(TTNativeAd nativeAd, CSJAdSourceConfig config) {
        super(nativeAd, config, true);
    }

    @Override
    public void registerInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                    List<View> buttonViews, View closeButton, AdInteractionListener listener) {
        super.registerInteraction(activity, container, clickViews, buttonViews, closeButton, listener);
        // The detail show fires as soon as registration returns, not on the SDK's show callback,
        // and passes adView as it is at that moment.
        if (listener != null) {
            listener.onDetailShow(this, adView);
        }
    }

    @Override
    protected void notifyClicked(AdInteractionListener listener) {
        if (SdkConfig.debug) AdLogger.log("[CSJNativeAdDetailDataBinder|onADClicked]");
        if (listener != null) {
            listener.onDetailClick(this, adView);
        }
    }
}
