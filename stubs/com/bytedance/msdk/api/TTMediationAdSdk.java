package com.bytedance.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the GroMore mediation SDK's entry: its config is ready once it is initialised. */
public class TTMediationAdSdk {
    private static TTAdConfig sConfig;

    public static void initialize(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static boolean configLoadSuccess() {
        return sConfig != null;
    }

    public static void registerConfigCallback(final TTSettingConfigCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.configLoad();
            }
        });
    }
}
