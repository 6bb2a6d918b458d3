package com.bytedance.msdk.api.interstitial;

/** Stand-in for GroMore's interstitial events. */
public interface TTInterstitialAdListener {
    void onInterstitialShow();

    void onInterstitialAdClick();

    void onInterstitialClosed();

    void onAdOpened();

    void onAdLeftApplication();
}
