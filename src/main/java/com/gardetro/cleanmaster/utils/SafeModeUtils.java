/*
 * Returns the stored "SAFE_MODE" flag, with the result of a device check on the current device
 * info passed as the default.
 */
package com.gardetro.cleanmaster.utils;

import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.DeviceUtils;
import com.qihoo.utils.PrefUtils;

public class SafeModeUtils {
    public static boolean isSafeMode() {

        return (boolean) PrefUtils.get("SAFE_MODE", DeviceUtils.checkDevice(DeviceUtils.getDeviceInfo(ContextUtils.getAppContext())));

    }
}
