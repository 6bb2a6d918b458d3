package com.bytedance.msdk.api.nativeAd;

/** Stand-in for GroMore's native ad events. */
public interface TTNativeAdListener {
    void onAdClick();

    void onAdShow();
}
