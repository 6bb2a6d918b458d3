/*
 * Decides whether durable mode is offered. It never is when FeatureGate reports it disabled.
 * Builds at or above the newer version code always get it. Builds at or above the older code get
 * it only when BatteryPrefs has durable mode enabled.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import com.gardetro.cleanmaster.batterymaster.prefs.BatteryPrefs;
import com.qihoo.appstore.config.AppEnv;

public class BatteryModeHelper {

    /**
     * 判断当前版本下，耐用模式功能是否启用或支持
     *
     * @return true 表示功能支持，否则为不予支持
     */
    public static boolean isFeatureEnabled() {
        if (FeatureGate.isDisabled()) {
            return false;
        } else {
            return supportsModernMode()
                    || (supportsLegacyMode() && BatteryPrefs.isDurableModeEnabled());
        }
    }

    private static boolean supportsLegacyMode() {
        return AppEnv.getVersionCode() >= 300050115;
    }

    private static boolean supportsModernMode() {
        return AppEnv.getVersionCode() >= 300050130;
    }
}
