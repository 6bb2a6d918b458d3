package com.sdk.ad.preload;

/** The result of a preload: how many ads now wait for the scene, or the error code when none does. */
public interface PreloadListener {
    void onLoadSuccess(int count);

    void onLoadFail(int errorCode);
}
