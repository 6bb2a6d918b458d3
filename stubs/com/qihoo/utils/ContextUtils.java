package com.qihoo.utils;

import android.content.Context;

/** Stand-in for the host's context accessors: all of them return the context AppContextHolder holds. */
public class ContextUtils {
    public static Context getContext() {
        return AppContextHolder.get();
    }

    public static Context getAppContext() {
        return AppContextHolder.get();
    }

    public static Context getApplicationContext() {
        return AppContextHolder.get();
    }
}
