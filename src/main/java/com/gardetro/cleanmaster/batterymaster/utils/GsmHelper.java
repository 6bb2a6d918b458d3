/*
 * Reads the global "mobile_data" setting: a missing setting counts as off, and only the value 1
 * means on.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.content.Context;
import android.provider.Settings;

/** Mobile data state. */
public class GsmHelper {

    public static boolean isGsmOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }
}
