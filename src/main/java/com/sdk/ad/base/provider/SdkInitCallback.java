package com.sdk.ad.base.provider;

/** Told when an ad network's adapter has registered after its SDK's init. */
public interface SdkInitCallback {
    void onInitFinished(String adProvider);
}
