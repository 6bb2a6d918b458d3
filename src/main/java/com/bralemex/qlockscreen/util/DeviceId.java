/*
 * Reads Settings.Secure ANDROID_ID, lowercases it, and logs the value. It returns null when the
 * lookup throws or yields null, and a lookup that throws is also logged as an error.
 */
package com.bralemex.qlockscreen.util;

import android.content.Context;
import android.provider.Settings;

import com.bralemex.qlockscreen.log.Logger;

public final class DeviceId {

	public static String getAndroidId(Context context) {

		String mAndroidId = null;

		try {

			mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			if (mAndroidId != null) {
				mAndroidId = mAndroidId.toLowerCase();
			}

		} catch (Throwable e) {
			Logger.e("QLockScreen", e.toString());
		}

		Logger.d("QLockScreen", "android_id=" + mAndroidId);
		return mAndroidId;
	}

}
