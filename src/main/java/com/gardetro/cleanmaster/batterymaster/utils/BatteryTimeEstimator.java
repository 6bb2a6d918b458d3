/*
 * Estimates the remaining battery minutes from the charge level and the radio, screen and
 * brightness settings that are on. A fixed table maps charge to base minutes for a reference
 * capacity of 1490 mAh, and the result is scaled by capacityMah. Each active feature's cost,
 * weighted by percent and capacity, is then subtracted. estimateMinutesForMode feeds a Mode's
 * fields through the same formula.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.util.Log;

import com.qihoo.appstore.debug.DebugConfig;

public abstract class BatteryTimeEstimator {

    /**
     * Indices 0 to 9 hold base minutes for 0 to 9 percent, and indices 10 to 19 hold base minutes
     * for 10, 20 and so on up to 100 percent; minutesForPercent interpolates between the latter.
     */
    private static final long[] minutesTable = {
            0, 12, 18, 27, 37, 44, 51, 59, 70, 98,
            119, 291, 466, 676, 821, 1054, 1217, 1406, 1608, 1835,
    };

    /**
     * 基准电池容量
     */
    private static final int MINUTE_BASE_BATTERY_CAPACITY = 1490;


    /**
     * Read by getBaseMinutes. estimateMinutes uses its own percent argument only for the
     * deductions.
     */
    public int percent = 100;// 0~100
    public boolean wifiOn = false;
    public boolean gsmOn = false;
    public boolean btOn = false;
    public boolean syncOn = false;
    public boolean hapticOn = false;
    public boolean brightnessAuto = false;
    /**
     * [0，100] or -1（自动亮度）
     */
    public int brightness = 0;
    public boolean screenOn = false;
    public int brightnessMode = 0;
    public int screenTimeoutSec = 30;
    public boolean powerSaveOn = false;
    public int capacityMah = MINUTE_BASE_BATTERY_CAPACITY;

    public void setCapacityMah(int mah) {
        // Values outside 901 to 3999 are ignored and the previous capacity is kept, so zero or a
        // negative value cannot wipe out the estimate.
        if (mah > 900 && mah < 4000) this.capacityMah = mah;
    }

    /**
     * For 25 percent, pos is 2, so the code interpolates between 291 and 466: 291 + 175 * 5 / 10 =
     * 378 with integer division. At 2980 mAh that becomes 378 * 2980 / 1490 = 756. Zero and
     * negative percents give 0.
     */
    private long minutesForPercent(int percent) {
        long minutes = 0;

        if (percent <= 0) return 0;
        else if (percent < 10) minutes = minutesTable[percent];
        else if (percent < 100) {
            int pos = percent / 10;
            minutes = minutesTable[pos + 9] + (minutesTable[pos + 10] - minutesTable[pos + 9]) * (percent % 10) / 10;
        } else minutes = minutesTable[19];

        return minutes * capacityMah / MINUTE_BASE_BATTERY_CAPACITY;
    }

    public long getBaseMinutes() {
        long minutes = minutesForPercent(percent);
        if (DebugConfig.isDebug()) Log.d("CAP", "基础值(分钟)为" + minutes);
        return minutes;
    }

    /**
     * 核心计算公式
     *
     * @param percent            当前剩余电量，范围为 [0, 100]
     * @param wifiOn             是否开启Wifi
     * @param gsmOn              是否开启 GSM
     * @param screenOn           是否开启屏幕
     * @param btOn               是否开启蓝牙
     * @param syncOn             是否开启同步
     * @param touchFeedbackOn    是否开启触屏反馈
     * @param brightness         亮度，可取值：-1（自动）、[0~100]
     * @param autoBrightnessMode 是否处于自动亮度调节模式
     * @param offsetMinutes      偏移量，按两倍从结果中扣除
     * @param screenTimeout      屏幕超时关闭时长，单位：秒
     * @return 估计的使用时间（分钟）
     */
    public long estimateMinutes(int percent, boolean wifiOn, boolean gsmOn, boolean screenOn,
                                boolean btOn, boolean syncOn, boolean touchFeedbackOn, int brightness,
                                boolean autoBrightnessMode, int offsetMinutes, int screenTimeout,
                                boolean powerSavingOn) {
        // Example with percent 50, capacity 1490, Wi-Fi and screen on, brightness 60 and auto mode
        // off. The base is 821, the cost is 150 + 135 + 250 = 535, and the deduction is 535 * 50 /
        // 100 = 267, leaving 554 before the offset. Auto mode subtracts 315 from the cost, which
        // can make the deduction negative and raise the estimate.
        long cto = getBaseMinutes();
        //耗电量按当前电量占比和电池容量折算后从基础值中扣除
        cto -= ((wifiOn ? 150 : 0) + (gsmOn ? 165 : 0) + (screenOn ? 135 : 0) + (btOn ? 40 : 0)
                + (touchFeedbackOn ? 0 : 0) + brightnessCost(brightness) - (autoBrightnessMode ? 315 : 0))
                * percent * capacityMah / MINUTE_BASE_BATTERY_CAPACITY / 100;
        cto = cto - 2 * offsetMinutes;
        // Clamped at zero, so a large offset never yields negative minutes.
        return cto > 0 ? cto : 0;
    }

    /**
     * Uses the mode's Wi-Fi, GSM, Bluetooth, sync, feedback, brightness and timeout values, with
     * no offset and power saving off. Screen state and auto brightness come from the caller.
     */
    public long estimateMinutesForMode(Mode mode, int percent, boolean autoBrightnessOn,
                                       boolean screenOn) {
        return estimateMinutes(percent, mode.mWIFI, mode.mGSM, screenOn, mode.mBT, mode.mSYNC,
                mode.mFB, mode.mBR, autoBrightnessOn, 0,
                mode.mSCTimer, false);
    }

    /**
     * 亮度 (0~100，-1 为自动) 到耗电量的映射。
     */
    public static long brightnessCost(int brightness) {
        // -1 (auto) costs 100. Other values fall into bands of 25; anything at or below 25,
        // including other negative values, costs 0.
        long cost;
        if (brightness == -1) cost = 100;
        else if (brightness <= 25) cost = 0;
        else if (brightness <= 50) cost = 190;
        else if (brightness <= 75) cost = 250;
        else cost = 310;
        return cost;
    }

}
