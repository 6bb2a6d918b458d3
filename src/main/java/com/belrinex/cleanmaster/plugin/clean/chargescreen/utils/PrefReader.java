/*
 * Reads one value from a named preferences file obtained through PrefsProvider, choosing the typed
 * getter from the default value's runtime type.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrinex.cleanmaster.plugin.clean.batterymaster.utils.PrefsProvider;

public class PrefReader {
    public static Object getPrefValue(String name, Context mContext, String key, Object defVal) {
        SharedPreferences sp = PrefsProvider.getSharedPreferences(mContext, name,
                Context.MODE_PRIVATE);
        // A null default reads a string, and a default of any type not listed returns null without
        // reading.
        if(defVal instanceof String) {
            return sp.getString(key, (String)defVal);
        } else if(defVal instanceof Integer) {
            return sp.getInt(key, (Integer)defVal);
        } else if(defVal instanceof Boolean) {
            return sp.getBoolean(key, (Boolean)defVal);
        } else if(defVal instanceof Float) {
            return sp.getFloat(key, (Float)defVal);
        } else if(defVal instanceof Long) {
            return sp.getLong(key, (Long)defVal);
        } else if(defVal == null) {
            return sp.getString(key, null);
        }
        return null;
    }
    public static int getPrefInt(String name, Context mContext, String key, int defVal) {
        // The int default is boxed to Integer, so getInt is used. A value stored under the key
        // with another type makes getInt throw, and nothing here catches it.
        return (Integer)PrefReader.getPrefValue(name, mContext, key, defVal);
    }
}
