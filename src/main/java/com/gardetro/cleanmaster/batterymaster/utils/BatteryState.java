/*
 * Declares read-only battery-related state queries. Its nested provider returns
 * BatteryServiceImpl.getInstance, the same factory call that PowerSettingsProvider uses for
 * changing settings.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.content.Context;

/**
 * 电池相关状态提供接口
 *
 */
public interface BatteryState {
    /**
     * 判断Sync是否受限
     */
    boolean isSyncRestricted();

    /**
     * 返回当前GSM状态
     */
    int getGsmState();

    /**
     * 判断GSM是否受限
     */
    boolean isGsmRestricted();

    /**
     * 返回当前wifi状态
     */
    int getWifiState();

    /**
     * 判断电源调用是否受限
     */
    boolean isBatteryRestricted();

    /**
     * 电池状态提供者
     *
     */
    static class BatteryStateProvider {
        /**
         * ModeManager calls this with the application context for the Wi-Fi state and GSM
         * restriction checks.
         */
        public static BatteryState getInstance(Context ctx) {
            return BatteryServiceImpl.getInstance(ctx);
        }
    }
}
