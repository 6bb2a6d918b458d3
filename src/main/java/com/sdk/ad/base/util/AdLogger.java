/*
 * Writes every message to the Android log under one tag: log is debug without a throwable and
 * warning with one, while d and e are debug and error.
 */
package com.sdk.ad.base.util;

import android.util.Log;

/** The ad layer's log, under the tag "AdSdk". */
public class AdLogger {
    private static final String TAG = "AdSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
