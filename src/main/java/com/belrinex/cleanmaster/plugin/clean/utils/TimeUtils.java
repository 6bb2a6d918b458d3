/*
 * Static shortcuts that forward straight to DateUtil's inherited helpers under the names the
 * plug-in calls. Some pairs are the same call: formatNow and getCurrentTime both use
 * formatNowTime, and isInTimeRange and isWithinRange both use isTimeInRange. Nothing here changes
 * what DateUtil returns.
 */
package com.belrinex.cleanmaster.plugin.clean.utils;

import com.gardetro.common.DateUtil;

/** The plug-in's names for DateUtil's date helpers. */
public class TimeUtils extends DateUtil {
    public static String currentTime() {
        return getNowTime();
    }

    public static String getCurrentDate() {
        return today();
    }

    public static String formatNow(String pattern) {
        return formatNowTime(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatNowTime(pattern);
    }

    /**
     * The arguments go to getInterval in the same order: later first, then earlier, then the unit
     * in milliseconds.
     */
    public static long timeDiff(String later, String earlier, long unitMillis) {
        return getInterval(later, earlier, unitMillis);
    }

    public static boolean isSameDate(String a, String b) {
        return isSameDay(a, b);
    }

    public static boolean isInTimeRange(String time, String start, String end) {
        return isTimeInRange(time, start, end);
    }

    public static boolean isWithinRange(String time, String start, String end) {
        return isTimeInRange(time, start, end);
    }
}
