/*
 * Keeps, in SharedPrefs, the time the user closed the lock screen activity; 0 means no close is
 * recorded.
 */
package com.bralemex.qlockscreen.util;

public class UserCloseTime {

	public static long getUserCloseTime() {
		return SharedPrefs.getLong2("pref_lockscreen_activity_user_close_time", 0L);
	}

	public static void saveUserCloseTime() {
		SharedPrefs.putLong2("pref_lockscreen_activity_user_close_time", System.currentTimeMillis());
	}

	public static void resetUserCloseState() {
		SharedPrefs.putLong2("pref_lockscreen_activity_user_close_time", 0L);
		// Resetting also sets the activity switch preference to -1 along with clearing the close
		// time.
		SharedPrefs.putInt2("pref_lockscreen_activity_switch", -1);
	}
}
