/*
 * Exposes a Pangle native ad's title and description as the layer's ad info, reading each from the
 * wrapped ad at every call.
 */
package com.sdk.ad.csj.info;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sdk.ad.base.provider.AdInfo2;

/** The creative of a Pangle native ad. */
public class CsjAdInfo implements AdInfo2 {
    private final TTNativeAd nativeAd;

    public CsjAdInfo(TTNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDescription();
    }
}
