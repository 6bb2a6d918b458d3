package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;

/** Stand-in for GroMore's native video events; the stand-in's ads are pictures and send none. */
public interface TTVideoListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoError(AdError adError);

    void onVideoResume();

    void onVideoCompleted();
}
