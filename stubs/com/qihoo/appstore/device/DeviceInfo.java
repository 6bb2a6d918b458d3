package com.qihoo.appstore.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.qihoo.utils.ContextUtils;

/**
 * Stand-in for the host's device info: ca1 and ca2 are the device's first two CPU ABIs, the device
 * id is its Android id, and the IMEI is empty (apps can't read it on current Android).
 */
public class DeviceInfo {
    public static String getCa1() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getCa2() {
        return Build.SUPPORTED_ABIS.length > 1 ? Build.SUPPORTED_ABIS[1] : "";
    }

    public static String getDeviceId() {
        return getAndroidId(ContextUtils.getContext());
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
