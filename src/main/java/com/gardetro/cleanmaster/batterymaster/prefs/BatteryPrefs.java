package com.gardetro.cleanmaster.batterymaster.prefs;

import android.content.SharedPreferences;

import com.gardetro.cleanmaster.CleanApplication;

/** The battery saver's stored state: saved time, power mode, whitelist, in the file "battery_prefs". */
public class BatteryPrefs {

    private static SharedPreferences prefs() {
        return CleanApplication.getContext().getSharedPreferences("battery_prefs", 0);
    }

    /** Minutes saved by all battery-saver runs so far. */
    public static long getSavedTime() {
        return prefs().getLong("saved_time", 0);
    }

    public static void setSavedTime(long minutes) {
        prefs().edit().putLong("saved_time", minutes).apply();
    }

    public static void setPowerMode(int mode) {
        prefs().edit().putInt("power_mode", mode).apply();
    }

    public static boolean isDurableModeEnabled() {
        return prefs().getBoolean("durable_mode", false);
    }

    public static String getWhitelist() {
        return prefs().getString("whitelist", "");
    }

    public static void setWhitelist(String whitelist) {
        prefs().edit().putString("whitelist", whitelist).apply();
    }

    public static boolean needsDefaultWhitelist() {
        return prefs().getBoolean("needs_default_whitelist", true);
    }

    public static void setNeedsDefaultWhitelist(boolean needs) {
        prefs().edit().putBoolean("needs_default_whitelist", needs).apply();
    }

    /** The whitelist rules the cloud sends, in the whitelist's JSON form; "" when none came. */
    public static String getCloudWhitelist() {
        return prefs().getString("cloud_whitelist", "");
    }
}
