package com.bytedance.bdp;

import android.app.Activity;

/** Stand-in for the mini-app SDK's host feature service. */
public interface FeatureService {
    void invokeFeature(Activity activity, String data, String appId, boolean isSpecial, FeatureCallback callback);
}
