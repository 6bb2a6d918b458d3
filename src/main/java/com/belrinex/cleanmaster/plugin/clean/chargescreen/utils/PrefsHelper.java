/*
 * Returns the app-wide private preferences file named after the package plus "_preferences". A
 * null context is replaced by the application context, and null is returned when neither exists.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;

public class PrefsHelper {
	public static final SharedPreferences getPreferences(Context context) {
		SharedPreferences preferences = null;
		if (context == null) {
			context = CleanPluginApplication.getAppContext();
		}

		if (context == null) {
			return preferences;
		}

		String name = context.getPackageName() + "_preferences";
		int mode = Context.MODE_PRIVATE;
		preferences = context.getSharedPreferences(name, mode);

		return preferences;

	}
}
