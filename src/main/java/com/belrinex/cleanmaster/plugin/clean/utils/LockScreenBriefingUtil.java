/*
 * Backs decisions about a lock-screen briefing with a stored on/off flag, the battery charging
 * state and two SharedPreferences throttles. One throttle works by elapsed minutes and the other
 * by a per-day count. Keys and defaults come from callers. Neither throttle writes the time or
 * count it reads, so callers store those after showing.
 */
package com.belrinex.cleanmaster.plugin.clean.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;

public final class LockScreenBriefingUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static volatile LockScreenBriefingUtil instance;

    public static LockScreenBriefingUtil getInstance() {
        if (instance == null) {
            synchronized (PushNotifier.class) {
                if (instance == null) {
                    instance = new LockScreenBriefingUtil();
                }
            }
        }
        return instance;
    }
     public boolean isBriefingShown() {
       return false;
    }

     public static boolean isAvailable() {
        return true;
    }

     public static void release() {
    }

     /**
      * True when the stored flag is 0, and a missing key defaults to 0: the morning greeting is on
      * until closing it stores 1.
      */
     public static boolean isBriefingOn() {
        return ((Integer) Prefs.get(CleanPluginApplication.getAppContext(), "SP_LOCKSCREE_IS_OFF", 0)) == 0;
    }

    /**
     * 未通过USB或交流电源充电时返回true
     *
     * @return boolean
     */
     public static boolean isCharging() {
        // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything. The result is false only when the status is charging or full and
        // the plug is USB or AC. Not charging, other plug types or a null intent all give true.
        Intent batteryIntent = CleanPluginApplication.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean charging = false;
        boolean usbCharge = false;
        boolean acCharge = false;
        if (batteryIntent != null) {
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        }
        if (charging) {
            return !usbCharge && !acCharge;
        } else {
            return true;
        }
    }

    /**
     * 时间间隔 和 当前时间对比
     *
     * @param setTime     存储上次时间的key
     * @param setTimeKey  存储间隔分钟数的key
     * @param defaultTime 默认间隔分钟数
     * @return boolean
     */
    public boolean isIntervalElapsed(String setTime, String setTimeKey, int defaultTime) {
        // A missing time key reads as 0, so the check passes. Example: interval 30 gives
        // 30*60*1000 = 1,800,000 ms, so a time stored 20 minutes ago gives false. The product uses
        // int arithmetic and stays in range for intervals up to 35,791 minutes.
        long time = (long) Prefs.get(CleanPluginApplication.getAppContext(), setTime, (long) 0);
        int interval = (int) Prefs.get(CleanPluginApplication.getAppContext(), setTimeKey, defaultTime);
        return System.currentTimeMillis() - time > interval * 60 * 1000;
    }

    /**
     * Compares today's count under setTimesKey with the limit under setTimesKey1, which defaults
     * to setTimes. When the time under setTime is not today, the stored count is first reset to 0.
     * Example: with limit 3, a count of 2 gives true and 3 gives false, and the next day resets
     * the count so the result is true again.
     */
    public boolean isUnderDailyLimit(String setTime, String setTimesKey, String setTimesKey1, int setTimes) {
        long time = (long) Prefs.get(CleanPluginApplication.getAppContext(), setTime, (long) 0);
        int count = (int) Prefs.get(CleanPluginApplication.getAppContext(), setTimesKey, 0);
        if (!TimeUtils.isSameDay(System.currentTimeMillis(), time)) {
            Prefs.put(CleanPluginApplication.getAppContext(), setTimesKey, 0);
            count = 0;
        }
        Log.d("LockScreenBriefingUtil","count:" + count);
        return count < (int) Prefs.get(CleanPluginApplication.getAppContext(), setTimesKey1, setTimes);
    }
}
