package com.sdk.ad.base.util;

import android.content.Context;

import com.gardetro.common.AdViewUtils;

/** Device ids for ad requests (the Android id comes from AdViewUtils). */
public class DeviceInfo extends AdViewUtils {
    /** Apps can't read the IMEI on current Android: the ad layer's "no IMEI" value. */
    public static String getImei(Context context) {
        return "ADPLUGIN_DEFAULT_IMEI";
    }
}
