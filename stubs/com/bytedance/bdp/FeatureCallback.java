package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's feature result callback. */
public interface FeatureCallback {
    void onResult(int code, String message);
}
