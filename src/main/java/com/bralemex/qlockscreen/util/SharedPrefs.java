/*
 * Thin wrappers over one SharedPreferences file named "lockscreen", opened in multi-process mode.
 * Each helper ending in 2 gets its Context from AppContext.getContext(), so that context must be
 * ready before these helpers run. Every put commits synchronously and returns whether the write
 * succeeded.
 */
package com.bralemex.qlockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <pre>
 * desc:sharedpreferences 用来存储微型、轻量数据。使用SharedPreferences保存后，即使退出程序，那些数据还是存在的
 * </pre>
 */
public class SharedPrefs {

    public static SharedPreferences getPrefs(Context context) {
        // MODE_MULTI_PROCESS asks the framework to reload the file when another process has
        // changed it.
        return context.getSharedPreferences("lockscreen", Context.MODE_MULTI_PROCESS);
    }


    public static boolean putInt2(String uKey, int uDefValue) {
        // In the put helpers, uDefValue is the value stored. commit() blocks the calling thread
        // until the write finishes and returns false if it fails.
        return getPrefs(AppContext.getContext()).edit().putInt(uKey, uDefValue).commit();
    }

    public static int getInt2(String uKey, int uDefValue) {
        // In the get helpers, uDefValue is returned when the key is absent.
        return getPrefs(AppContext.getContext()).getInt(uKey, uDefValue);
    }

    public static boolean putLong2(String uKey, long uDefValue) {
        return getPrefs(AppContext.getContext()).edit().putLong(uKey, uDefValue).commit();
    }

    public static long getLong2(String uKey, long uDefValue) {
        return getPrefs(AppContext.getContext()).getLong(uKey, uDefValue);
    }

    public static boolean putBoolean2(String uKey, boolean uDefValue) {
        return getPrefs(AppContext.getContext()).edit().putBoolean(uKey, uDefValue).commit();
    }

    public static boolean getBoolean2(String uKey, boolean uDefValue) {
        return getPrefs(AppContext.getContext()).getBoolean(uKey, uDefValue);
    }

    public static boolean putString2(String uKey, String uDefValue) {
        return getPrefs(AppContext.getContext()).edit().putString(uKey, uDefValue).commit();
    }

    public static String getString2(String uKey, String uDefValue) {
        return getPrefs(AppContext.getContext()).getString(uKey, uDefValue);
    }

    public static boolean contains2(String uKey) {
        return getPrefs(AppContext.getContext()).contains(uKey);
    }

}
