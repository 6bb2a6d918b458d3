package com.sdk.ad.csj.binder;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sdk.ad.base.provider.AdSource;
import com.sdk.ad.csj.config.CSJAdSourceConfig;

/** A Pangle ad as a source; a top-level one carries a detail binder of the same ad (getSubConfig). */
public class CsjAdDataBinder extends CsjBaseAdDataBinder {
    private AdSource detailBinder;

    public CsjAdDataBinder(TTNativeAd nativeAd, CSJAdSourceConfig config, boolean detail) {
        super(nativeAd, config);
        if (!detail) {
            detailBinder = new CsjNativeAdDetailDataBinder(nativeAd, config);
        }
    }

    @Override
    public AdSource getSubConfig() {
        return detailBinder;
    }
}
