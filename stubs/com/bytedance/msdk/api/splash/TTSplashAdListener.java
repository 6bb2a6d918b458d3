package com.bytedance.msdk.api.splash;

/** Stand-in for GroMore's splash events. */
public interface TTSplashAdListener {
    void onAdShow();

    void onAdSkip();

    void onAdDismiss();

    void onAdClicked();
}
