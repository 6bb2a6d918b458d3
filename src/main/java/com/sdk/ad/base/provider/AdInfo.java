package com.sdk.ad.base.provider;

/** Who served an ad: the slot's code id, the app's scene and the provider name, for events and stats. */
public interface AdInfo {
    String getCodeId();

    String getSceneId();

    String getAdProvider();
}
