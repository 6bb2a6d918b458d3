package com.qihoo.utils;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the host's device check: the device info is its brand, model and build
 * fingerprint, and checkDevice says whether they name an emulator, which the host runs in safe
 * mode.
 */
public class DeviceUtils {
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
    }

    public static boolean checkDevice(String deviceInfo) {
        String info = deviceInfo.toLowerCase();
        return info.contains("generic") || info.contains("emulator") || info.contains("sdk_gphone");
    }
}
