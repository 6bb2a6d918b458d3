/*
 * Opens a named SharedPreferences file by passing the name and mode straight to the given context.
 */
package com.belrinex.cleanmaster.plugin.clean.batterymaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Named preference files of the plug-in. */
public class PrefsProvider {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
