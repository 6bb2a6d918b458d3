/*
 * Holds GroMore's app id and key with its init flags, and answers the SDK's options: the app's
 * label, test and debug mode from the layer's debug switch, and texture-view use from the app's
 * bundle.
 */
package com.sdk.ad.gro.config;

import android.content.Context;
import android.os.Bundle;

import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.config.AppConfig;
import com.sdk.ad.base.util.AdContextHolder;

/** GroMore's app credentials, and its SDK options from the app's bundle. */
public class GROAdAppConfig extends AppConfig {
    private final Bundle bundle;

    public GROAdAppConfig(String appId, String appKey, boolean isInitOk, boolean isSDKInternal, Bundle bundle) {
        super("gro", appId, appKey, isInitOk, isSDKInternal);
        // A null bundle becomes an empty one, so option reads such as use_texture_view answer
        // false instead of failing.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    /** The app's label, as the network shows it. */
    public String getAppName() {
        Context context = AdContextHolder.getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public boolean isTestMode() {
        return SdkConfig.debug;
    }

    public boolean isDebug() {
        return SdkConfig.debug;
    }

    public boolean isUseTextureView() {
        return bundle.getBoolean("use_texture_view");
    }
}
