package com.qihoo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stand-in for the host's preference helpers over SharedPreferences: a named file, or the host's
 * default file where no name (or an empty one) is given. The other host names (SharedPrefUtils,
 * PrefStore, KeyValueStore, PrefsHelper) are this class.
 */
public class PrefUtils {
    private static final String DEFAULT_FILE = "host_prefs";

    private static SharedPreferences file(Context context, String name) {
        return context.getSharedPreferences(TextUtils.isEmpty(name) ? DEFAULT_FILE : name,
                Context.MODE_PRIVATE);
    }

    private static SharedPreferences file(String name) {
        return file(ContextUtils.getContext(), name);
    }

    /** The value stored under key in the default file, or the default when there is none. */
    public static Object get(String key, Object defaultValue) {
        Object value = file(null).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static int getInt(String fileName, Context context, String key, int defaultValue) {
        return file(context, fileName).getInt(key, defaultValue);
    }

    public static void putInt(String fileName, Context context, String key, int value) {
        file(context, fileName).edit().putInt(key, value).apply();
    }

    public static void setBoolean(String fileName, Context context, String key, boolean value) {
        file(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, String fileName) {
        file(fileName).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return file(null).getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        file(null).edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value, String fileName) {
        file(fileName).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue, String fileName) {
        return file(fileName).getLong(key, defaultValue);
    }
}
