/*
 * Each method builds a CalendarFormatter for the current moment in the default locale and returns
 * one of its strings: the whole value, the date or the time. Any Throwable leaves the result as an
 * empty string.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import java.util.Calendar;
import java.util.Locale;

public class DateFormatUtils {
	public static String getCurrentDateTime() {
		String strDate = "";

		try {
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			CalendarFormatter ft = new CalendarFormatter(cal);
			strDate = ft.toString();
		} catch (Throwable e) {

		}
		return strDate;
	}

	
	public static String getCurrentDate() {
		String strDate = "";

		try {
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			CalendarFormatter ft = new CalendarFormatter(cal);
			strDate = ft.getDateString();
		} catch (Throwable e) {

		}
		return strDate;
	}

	public static String getCurrentTime() {
		String strDate = "";

		try {
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			CalendarFormatter ft = new CalendarFormatter(cal);
			strDate = ft.getTimeString();
		} catch (Throwable e) {

		}
		return strDate;
	}
}
