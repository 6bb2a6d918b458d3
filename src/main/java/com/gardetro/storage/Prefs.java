package com.gardetro.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.PrefReader;
import com.gardetro.cleanmaster.CleanApplication;

/**
 * The app's key-value store: the app's default shared preferences (the file PrefReader reads as
 * "<package>_preferences"). A value is read back with the type of the default it is asked for.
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
        return PrefReader.getPrefValue(context.getPackageName() + "_preferences", context, key, defaultValue);
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
