package com.sdk.ad.preload;

/** The answer to "is an ad waiting for this scene?": the ad, or a fallback to loading one now. */
public interface ResultListener {
    void onResult(AdResult result);

    void onFallback();
}
