package com.qihoo.utils;

import android.content.Context;

/**
 * Stand-in for the hosting app store's context holder: the plug-in's Application hands itself in
 * (CleanPluginApplication.attachBaseContext) and every host utility reads it back.
 */
public class AppContextHolder {
    private static Context sContext;

    public static void set(Context context) {
        sContext = context;
    }

    public static Context get() {
        return sContext;
    }
}
