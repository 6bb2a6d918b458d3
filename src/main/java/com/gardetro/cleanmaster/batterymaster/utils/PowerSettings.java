package com.gardetro.cleanmaster.batterymaster.utils;

import android.content.Context;

/**
 * 操作电源设置的通用接口
 *
 */
public interface PowerSettings {
    /**
     * 开启或关闭 wifi
     */
    boolean setWifi(boolean state);

    /**
     * 开启或关闭 GSM/GPRS
     */
    boolean setGsm(boolean state);

    /**
     * 开启或关闭 蓝牙
     */
    boolean setBluetooth(boolean state);

    /**
     * 设置同步状态，true -- 同步 ，false -- 非同步
     */
    void setSync(boolean state);

    /**
     * 设置屏幕触摸反馈，true -- 开启，false -- 关闭
     */
    void setHapticFeedback(boolean state);

    /**
     * 设置屏幕亮度，范围[0, 100]，-1 -- 自动亮度调整
     */
    void setBrightness(int brightness);

    /**
     * 设置屏幕关闭时间
     */
    void setScreenTimeout(int timeout);

    /**
     * 设置振动模式
     */
    void setVibrateMode(int vb);

    /**
     * 电源设置提供器
     *
     */
    static class PowerSettingsProvider {
        /**
         * Returns the same BatteryServiceImpl object as BatteryStateProvider does, so that class
         * serves both interfaces.
         */
        public static PowerSettings getInstance(Context ctx) {
            return BatteryServiceImpl.getInstance(ctx);
        }
    }
}
