package com.gardetro.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gardetro.cleanmaster.CleanApplication;

/**
 * The app's key-value store: the app's default shared preferences. A value is read back with the
 * type of the default it is asked for (String, Boolean, Integer, Long or Float).
 */
public class Prefs {

    /** The cloud's switches of the pull-out reminder and the charge screen, until it sends them. */
    public static final boolean DEFAULT_PULL_OUT_SWITCH = true;
    public static final boolean DEFAULT_CHARGE_SCREEN_SWITCH = true;

    public static void put(String key, Object value) {
        put(CleanApplication.getContext(), key, value);
    }

    public static Object get(String key, Object defaultValue) {
        return get(CleanApplication.getContext(), key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
