package com.sdk.ad.base.util;

import android.content.Context;

/** The application context the ad layer works in, set when the layer starts (AdManager.initSdk). */
public class AdContextHolder {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
