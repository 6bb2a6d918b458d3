/*
 * Converts a Gregorian instant through ICU's ChineseCalendar and spells its month and day in
 * Chinese numerals.
 */
package com.bralemex.qlockscreen.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/** The Chinese lunar date of a day, e.g. "十月廿三" or "闰四月初一". */
public class LunarCalendar {
    /**
     * ChineseCalendar.MONTH counts from 0, so index 0 is the first month.
     */
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TENS = {"初", "十", "廿", "三"};

    private final ChineseCalendar lunar = new ChineseCalendar();

    public LunarCalendar(Calendar calendar) {
        lunar.setTimeInMillis(calendar.getTimeInMillis());
    }

    @Override
    public String toString() {
        int month = lunar.get(ChineseCalendar.MONTH);
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        // Tens and units are joined for days not a multiple of ten: day 23 gives TENS[2] "廿" plus
        // DIGITS[22 % 10] "三". Days 10, 20 and 30 are special-cased because the formula would give
        // "十十", "廿十" and "三十" with the wrong prefix.
        String dayText = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十"
                : TENS[day / 10] + DIGITS[(day - 1) % 10];
        return leap + MONTHS[month] + "月" + dayText;
    }
}
