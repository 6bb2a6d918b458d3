/*
 * Answers two time questions for the charge screen: whether now falls between 07:00 and 22:00
 * local time, and how many minutes charging still needs at a per-percent rate chosen by plug type.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    // 注意: 毫秒
    private static long typeTwoDuration = -1;
    private static long typeOneDuration = -1;
    private static long typeFourDuration = -1;
    private static int cachedIntA = -1;
    private static int cachedIntB = -1;
    private static boolean cachedFlag;
    private static long cachedLongC = -1;
    private static long cachedLongD = -1;
    private static long overrideDuration = -1;

    public static boolean isDaytime() {
        long ts = getMillisSinceMidnight();
        // The bounds are 25200000 and 79200000 ms, both excluded. The -1 returned after a failed
        // lookup counts as not daytime.
        return ts > 1000 * 60 * 60 * 7 && ts < 1000 * 60 * 60 * 22;
    }

    public static long getMillisSinceMidnight() {
        long ts = -1;
        try {
            // Formatting now as a date and parsing it back gives local midnight, so the difference
            // is the time elapsed today.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(formatDate(System.currentTimeMillis()));
            ts = System.currentTimeMillis() - date.getTime();
        } catch (Exception e) {

        }
        return ts;
    }

    public static String formatDate(long ts) {
        String date = "";
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(ts);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 还需要的充电时间, 单位分钟
     */
    public static long estimateRemainingMinutes(int batteryLevel, int plugType) {
        if (batteryLevel >= 100) {
            return 0;
        }
        long oneGroupDuration = getEstimatedChargeTime(plugType);
        // Example: level 80 at the 180000 ms default is 20 × 180000 = 3600000 ms, which the final
        // division turns into 60 minutes. Remainders under a minute are dropped.
        long count = 100 - batteryLevel;

        long duration = 0;
        if (overrideDuration > 0) {
            duration += overrideDuration * count;
        } else {
            duration += oneGroupDuration * count;
        }

        return duration / (1000 * 60);
    }

    /**
     * 每1%电量所需充电时间, 单位毫秒
     */
    private static long getEstimatedChargeTime(int plugType) {

        // A positive overrideDuration applies to every plug type. Otherwise a per-type field is
        // used only when it is positive, and TYPE_NULL or an unknown type takes the 3-minute
        // default.
        if (overrideDuration > 0) {
            return overrideDuration;
        }

        long duration = -1;
        if (plugType == ChargeStatusHelper.TYPE_USB) {
            duration = typeTwoDuration;
        } else if (plugType == ChargeStatusHelper.TYPE_AC) {
            duration = typeOneDuration;
        } else if (plugType == ChargeStatusHelper.TYPE_WIRELESS) {
            duration = typeFourDuration;
        }

        final long defaultValue = 1000 * 60 * 3;
        return duration > 0 ? duration : defaultValue;
    }
}
