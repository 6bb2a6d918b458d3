/*
 * Builds the lock screen date line. Month, day and weekday are computed in GMT+8, then the lunar
 * date text from LunarCalendar is appended. Failures in either step fall back to defaults, or to
 * "" for the lunar part.
 */
package com.bralemex.qlockscreen.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
    /**
     * 农历生成器
     */
    public static String getLunarDate() {
        try {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            LunarCalendar lunarCalendar = new LunarCalendar(calendar);
            return lunarCalendar.toString();
        } catch (Throwable throwable) {

        }
        return "";
    }

    /**
     * 生成 " 月/日  周几  农历..." 格式的日期文字
     */
    public static String getDisplayDate() {
        String week = "一";
        String day = "01";
        String month = "01";

        try {
            Calendar now = Calendar.getInstance();
            //日期格式
            now.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            month = String.valueOf(now.get(Calendar.MONTH) + 1);
            day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the chain below maps these
            // values to Chinese weekday characters.
            week = String.valueOf(now.get(Calendar.DAY_OF_WEEK));
        } catch (Throwable e) {

        }

        try {
            //星期
            if ("1".equals(week)) {
                week = "日";
            } else if ("2".equals(week)) {
                week = "一";
            } else if ("3".equals(week)) {
                week = "二";
            } else if ("4".equals(week)) {
                week = "三";
            } else if ("5".equals(week)) {
                week = "四";
            } else if ("6".equals(week)) {
                week = "五";
            } else if ("7".equals(week)) {
                week = "六";
            }
        } catch (Throwable t) {

        }
        // For example, month 3, day 5, Thursday gives " 03/05  周四  农历" followed by the lunar text;
        // single digits get a leading zero.
        return " " + (Integer.valueOf(month) < 10 ? ("0" + month) : month) + "/" + (Integer.valueOf(day) < 10 ? ("0" + day) : day) + "  周" + week + "  农历" + getLunarDate();

    }

}
