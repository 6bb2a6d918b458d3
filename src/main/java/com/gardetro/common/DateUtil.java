package com.gardetro.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores them in its preferences: "yyyy-MM-dd" (a day) and
 * "yyyy-MM-dd HH:mm:ss" (a moment), in the local time zone.
 */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";
    private static final String MOMENT = "yyyy-MM-dd HH:mm:ss";

    public static String today() {
        return formatNowTime(DAY);
    }

    public static String getNowTime() {
        return formatNowTime(MOMENT);
    }

    public static String formatNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat(MOMENT, Locale.getDefault()).format(new Date(millis));
    }

    /** Whether two stored dates or moments fall on the same day; false if either can't be read. */
    public static boolean isSameDay(String a, String b) {
        try {
            return isSameDay(parse(a), parse(b));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isSameDay(long a, long b) {
        SimpleDateFormat day = new SimpleDateFormat(DAY, Locale.getDefault());
        return day.format(new Date(a)).equals(day.format(new Date(b)));
    }

    /** (later - earlier) in whole units of unitMillis; -1 if either can't be read. */
    public static long getInterval(String later, String earlier, long unitMillis) {
        try {
            return (parse(later) - parse(earlier)) / unitMillis;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * How long ago earlier was, seen from later, as text: unit 1 counts days ("3天"), 2 hours,
     * 3 minutes. "" when less than one unit has passed or a date can't be read.
     */
    public static String formatDiff(String later, String earlier, int unit) {
        long[] millis = {86400000L, 3600000L, 60000L};
        String[] names = {"天", "小时", "分钟"};
        long n = getInterval(later, earlier, millis[unit - 1]);
        return n > 0 ? n + names[unit - 1] : "";
    }

    /** Whether a "HH:mm:ss" time lies within [start, end]; end may be "24:00:00". */
    public static boolean isTimeInRange(String time, String start, String end) {
        return time.compareTo(start) >= 0 && time.compareTo(end) <= 0;
    }

    private static long parse(String s) throws ParseException {
        String pattern = s.length() > DAY.length() ? MOMENT : DAY;
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(s).getTime();
    }
}
