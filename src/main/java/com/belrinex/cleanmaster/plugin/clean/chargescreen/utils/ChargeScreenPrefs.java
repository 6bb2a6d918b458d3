/*
 * Wraps reads and writes of long, boolean and string values in the app-wide preferences file from
 * PrefsHelper, and holds the key names the charge-screen code stores there. Every accessor fetches
 * the preferences through the application context, catches any Throwable and logs it under TAG, so
 * no exception reaches the caller. A getter falls back to the caller's default when the
 * preferences are null or a read fails. A setter then does nothing.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;

public class ChargeScreenPrefs {
    private static final String TAG = "ChargeScreen@SharedPref";

    /**
     * Battery level and plug type are stored as longs through putLongPref, and ChargeStatusHelper
     * casts them back to int when it reads them.
     */
    public static final String KEY_BATTERY_LEVEL = "chargescreen_plugin_key_battery_level"; //电池电量等级
    public static final String KEY_BATTERY_PLUGTYPE = "chargescreen_plugin_key_battery_plugtype"; //电池充电类型
    public static final String KEY_CHARGE_STATUS = "chargescreen_plugin_key_charge_status"; //充电状态
    public static final String KEY_FULL_ALERT_SWITCHER = "chargescreen_plugin_key_full_alert_switcher"; //充满提醒开关
    /**
     * The two JUANLIU keys hold the accumulated milliseconds and the wall-clock time that
     * updateChargeStatus measures the next gap from.
     */
    public static final String KEY_CHARGE_JUANLIU_TIMETICK = "chargescreen_plugin_key_juanliu_timetick"; //涓流已累计时间
    public static final String KEY_CHARGE_JUANLIU_LASTTIME = "chargescreen_plugin_key_juanliu_lasttime"; //涓流上次计时时间

    // 最近消息点击日记
    public static final String SHAREPREF_KEY_NEWS_USER_CLICK = "SHAREPREF_KEY_NEWS_USER_CLICK";
    // wifi网络开关
    public static final String SHAREPREF_KEY_WIFI_SWITCH = "chargescreen_plugin_switcher_wifi";

    /**
     * These keys back the ad and news switches and the stored date in ChargeSwitches.
     */
    public static final String SHAREPREF_KEY_MAINPAGE_AD = "chargescreen_plugin_switcher_mainpage_ad";
    public static final String SHAREPREF_KEY_MAINPAGE_NEWS = "chargescreen_plugin_switcher_mainpage_news";
    public static final String SHAREPREF_KEY_MAINPAGE_DATE = "chargescreen_plugin_switcher_mainpage_date";

    // 消息更新标志
    public static final String SHAREPREF_KEY_NEWS_NEW = "chargescreen_plugin_switcher_news_new";


    public static void putLongPref(String key, long value) {
        try {
            SharedPreferences that = PrefsHelper.getPreferences(CleanPluginApplication.getAppContext());
            if (that != null) {
                // commit writes synchronously on the calling thread, so the write has finished by
                // the time this method returns.
                that.edit().putLong(key, value).commit();
            }
        } catch (Throwable e) {
            Log.d(TAG, "Exception!!! " + e.getMessage());
        }
    }

    public static long getLongPref(String key, long defValue) {
        long res = defValue;
        try {
            SharedPreferences that = PrefsHelper.getPreferences(CleanPluginApplication.getAppContext());
            if (that != null) {
                // If the key was stored with another type, SharedPreferences throws
                // ClassCastException, which is caught below, and defValue is returned.
                res = that.getLong(key, defValue);
            }
        } catch (Throwable e) {
            Log.d(TAG, "Exception!!! " + e.getMessage());
        }
        return res;
    }

    public static void putBoolPref(String key, boolean value) {
        try {
            SharedPreferences that = PrefsHelper.getPreferences(CleanPluginApplication.getAppContext());
            if (that != null) {
                that.edit().putBoolean(key, value).commit();
            }
        } catch (Throwable e) {
            Log.d(TAG, "Exception!!! " + e.getMessage());
        }
    }

    public static boolean getBoolPref(String key, boolean defValue) {
        boolean res = defValue;
        try {
            SharedPreferences that = PrefsHelper.getPreferences(CleanPluginApplication.getAppContext());
            if (that != null) {
                res = that.getBoolean(key, defValue);
            }
        } catch (Throwable e) {
            Log.d(TAG, "Exception!!! " + e.getMessage());
        }
        return res;
    }

    public static void putStringPref(String key, String value) {
        try {
            SharedPreferences that = PrefsHelper.getPreferences(CleanPluginApplication.getAppContext());
            if (that != null) {
                that.edit().putString(key, value).commit();
            }
        } catch (Throwable e) {
            Log.d(TAG, "Exception!!! " + e.getMessage());
        }
    }

    /**
     * Null is accepted as defValue and is then returned for a missing key.
     */
    public static String getStringPref(String key, String defValue) {
        String res = defValue;
        try {
            SharedPreferences that = PrefsHelper.getPreferences(CleanPluginApplication.getAppContext());
            if (that != null) {
                res = that.getString(key, defValue);
            }
        } catch (Throwable e) {
            Log.d(TAG, "Exception!!! " + e.getMessage());
        }
        return res;
    }
}
