package com.bytedance.msdk.api.fullVideo;

/** Stand-in for GroMore's full-screen video events. */
public interface TTFullVideoAdListener {
    void onFullVideoAdShow();

    void onFullVideoAdClick();

    void onFullVideoAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
