/*
 * Keeps a charging state machine in preferences. updateChargeStatus takes a battery snapshot and a
 * plug status, adds up time spent at 100%, picks one of the CHARGE_STATUS_* states and persists
 * it. The getters read those stored values back. At 100% while connected, the state is JUANLIU
 * until the stored tick reaches JUANLIU_TIME_TICK_TOTAL, and FULL after that. getRemainingTimeText
 * turns a state and a snapshot into display text.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;

public class ChargeStatusHelper {
    public static final int TYPE_NULL = 0;
    public static final int TYPE_AC = 1;
    public static final int TYPE_USB = 2;
    public static final int TYPE_WIRELESS = 4;

    public static final int CHARGE_STATUS_UNKNOWN = 0;
    public static final int CHARGE_STATUS_FAST = 1;
    public static final int CHARGE_STATUS_SLOW = 2;
    public static final int CHARGE_STATUS_JUANLIU = 3;
    public static final int CHARGE_STATUS_FULL = 4;
    public static final int CHARGE_STATUS_NOTCHARGING = 5;

    public static final int JUANLIU_TIME_TICK_TOTAL = 600000; //毫秒，倒计时时间

    public static void setPlugType(int plugType) {
        ChargeScreenPrefs.putLongPref(ChargeScreenPrefs.KEY_BATTERY_PLUGTYPE, plugType);
    }

    public static int getPlugType() {
        return (int) ChargeScreenPrefs.getLongPref(ChargeScreenPrefs.KEY_BATTERY_PLUGTYPE, ChargeStatusHelper.TYPE_USB);
    }

    public static void setBatteryLevel(int batteryLevel) {
        ChargeScreenPrefs.putLongPref(ChargeScreenPrefs.KEY_BATTERY_LEVEL, batteryLevel);
    }

    public static int getBatteryLevel() {
        return (int) ChargeScreenPrefs.getLongPref(ChargeScreenPrefs.KEY_BATTERY_LEVEL, 0);
    }

    public static BatteryInfo ensureBatteryInfo(BatteryInfo batteryInfo) {

        // A supplied snapshot is returned unchanged. Only null is replaced, and it gets level 0
        // and TYPE_USB when nothing has been stored yet.
        if (batteryInfo == null) {
            batteryInfo = new BatteryInfo();
            batteryInfo.level = getBatteryLevel();
            batteryInfo.plugType = getPlugType();
        }
        return batteryInfo;
    }

    public static boolean isChargeStatusNormal() {
        int chargeStatus = getChargeStatus();
        // With no stored status the default is CHARGE_STATUS_FAST, so this returns true before the
        // first update.
        return chargeStatus != ChargeStatusHelper.CHARGE_STATUS_UNKNOWN && chargeStatus != ChargeStatusHelper.CHARGE_STATUS_NOTCHARGING ? true : false;
    }

    public static int getChargeStatus() {
        return (int) ChargeScreenPrefs.getLongPref(ChargeScreenPrefs.KEY_CHARGE_STATUS, ChargeStatusHelper.CHARGE_STATUS_FAST);
    }

    //获取剩余涓流的毫秒数
    public static long getRemainingJuanliuTime() {
        // Reads only the persisted tick, so the result is 600000 after a reset to 0 and negative
        // once more than 600000 ms has been stored.
        long l = JUANLIU_TIME_TICK_TOTAL - ChargeScreenPrefs.getLongPref(ChargeScreenPrefs.KEY_CHARGE_JUANLIU_TIMETICK, 0);
        return l;
    }

    public static void updateChargeStatus(BatteryInfo batteryInfo, int plugStatus) {
        int batteryLevel = batteryInfo.level;
        int plugType = batteryInfo.plugType;
        setPlugType(plugType);
        long currentTimeMillis = System.currentTimeMillis();
        // A missing lastTime defaults to now, giving a zero gap on the first call. The previous
        // status defaults to 0 (UNKNOWN) here and is used only for the alert check.
        long lastTime = ChargeScreenPrefs.getLongPref (ChargeScreenPrefs.KEY_CHARGE_JUANLIU_LASTTIME, currentTimeMillis);
        long timeTick = ChargeScreenPrefs.getLongPref(ChargeScreenPrefs.KEY_CHARGE_JUANLIU_TIMETICK, 0);
        long chargeStatus = ChargeScreenPrefs.getLongPref(ChargeScreenPrefs.KEY_CHARGE_STATUS, 0);
        // Each call adds at most 120000 ms. A 5-minute gap adds 120000, a 90 s gap adds 90000, and
        // a negative gap adds nothing.
        final long max = 1000 * 120;
        if (batteryLevel == 100) {
            long timeDiff = currentTimeMillis - lastTime;
            timeDiff = timeDiff > max ? max : timeDiff;
            timeTick = timeDiff > 0 ? timeTick + timeDiff : timeTick;
        } else {
            // Below 100% the local values restart and the stored tick is cleared.
            lastTime = currentTimeMillis;
            timeTick = 0;
            ChargeScreenPrefs.putLongPref(ChargeScreenPrefs.KEY_CHARGE_JUANLIU_TIMETICK, timeTick);
        }

        long chargeState;
        // plugStatus 1 and -1 decide the state directly. Any other value falls back on the plug
        // type, where TYPE_NULL acts like -1 and every other type like 1.
        if (plugStatus == 1) {
            if (batteryLevel < 80) {
                chargeState = CHARGE_STATUS_FAST;
            } else if (batteryLevel < 100) {
                chargeState = CHARGE_STATUS_SLOW;
            } else {
                // The check uses the tick stored before this call, and the local increment is
                // saved only in this branch. Example: stored 540000, level 100, 90 s since
                // lastTime. Remaining is 60000, so the state is JUANLIU and 630000 is stored. On
                // the next call remaining is -30000, so the state becomes FULL.
                if (ChargeStatusHelper.getRemainingJuanliuTime() > 0) {
                    chargeState = CHARGE_STATUS_JUANLIU;
                    ChargeScreenPrefs.putLongPref(ChargeScreenPrefs.KEY_CHARGE_JUANLIU_TIMETICK, timeTick);
                    // The next gap is measured from this call. In the FULL and not-charging
                    // branches the old lastTime is kept and saved again.
                    lastTime = currentTimeMillis;
                } else {
                    chargeState = CHARGE_STATUS_FULL;
                }
            }
        } else if (plugStatus == -1) {
            if (batteryLevel != 100) {
                chargeState = CHARGE_STATUS_UNKNOWN;
            } else {
                chargeState = CHARGE_STATUS_NOTCHARGING;
            }
        } else {
            if (plugType != ChargeStatusHelper.TYPE_NULL) {
                if (batteryLevel < 80) {
                    chargeState = CHARGE_STATUS_FAST;
                } else if (batteryLevel < 100) {
                    chargeState = CHARGE_STATUS_SLOW;
                } else {
                    if (ChargeStatusHelper.getRemainingJuanliuTime() > 0) {
                        chargeState = CHARGE_STATUS_JUANLIU;
                        // Persists the accumulated tick.
                        ChargeScreenPrefs.putLongPref(ChargeScreenPrefs.KEY_CHARGE_JUANLIU_TIMETICK, timeTick);
                        lastTime = currentTimeMillis;
                    } else {
                        chargeState = CHARGE_STATUS_FULL;
                    }
                }
            } else {
                if (batteryLevel != 100) {
                    chargeState = CHARGE_STATUS_UNKNOWN;
                } else {
                    chargeState = CHARGE_STATUS_NOTCHARGING;
                }
            }
        }

        boolean isDaytime = TimeUtils.isDaytime();
        // The sound plays only on a move into FULL from JUANLIU or SLOW, with the full alert
        // enabled and between 07:00 and 22:00, so repeated FULL updates do not replay it.
        if ((chargeState == CHARGE_STATUS_FULL && (chargeStatus == CHARGE_STATUS_JUANLIU || chargeStatus == CHARGE_STATUS_SLOW))
                && ChargeSwitches.isFullAlertEnabled() && isDaytime) {
            ChargeUtils.prepareChargeScreen(CleanPluginApplication.getAppContext());
            ChargeUtils.playAlertSound(CleanPluginApplication.getAppContext());
        }
        // Status is written after the alert check, so that check compares against the state saved
        // by the previous call.
        ChargeScreenPrefs.putLongPref(ChargeScreenPrefs.KEY_CHARGE_STATUS, chargeState);
        ChargeScreenPrefs.putLongPref(ChargeScreenPrefs.KEY_CHARGE_JUANLIU_LASTTIME, lastTime);
    }

    /**
     * 获取剩余充电时间
     *
     * @param chargeStatus 充电状态，参考 @See updateChargeStatus
     * @param format       剩余充电时间的表示形式 1表示：分钟数； 2表示：小时数； 其他表示：完整文字，如 充电剩余:3小时5分钟
     */
    public static String getRemainingTimeText(BatteryInfo batteryInfo, int chargeStatus, int format) {
        batteryInfo = ensureBatteryInfo(batteryInfo);

        String hint = null;
        long minutes = 10;
        if (chargeStatus == CHARGE_STATUS_SLOW || chargeStatus == CHARGE_STATUS_FAST) {
            minutes = TimeUtils.estimateRemainingMinutes(batteryInfo.level, batteryInfo.plugType);
            if (minutes <= 0) {
                minutes = 1;
            }
            hint = "充电剩余时间:";
        } else if (chargeStatus == CHARGE_STATUS_JUANLIU) {
            long ts = ChargeStatusHelper.getRemainingJuanliuTime();
            // Dividing longs drops partial minutes before 1.01 is added. For example, 150000 ms
            // gives 2, then 3.01, then 3 minutes, capped at 10.
            double d1 = ts / (60 * 1000);
            d1 = d1 + 1.01;
            minutes = (long) d1;
            minutes = minutes > 10 ? 10 : minutes;
            hint = "涓流剩余时间:";
        } else if (chargeStatus == CHARGE_STATUS_FULL) {
            minutes = 0;
            hint = "充电已完成";
        } else {
            return "--";
        }
        // For example, 125 minutes splits into 2 hours and 5 minutes, so format 1 yields "5",
        // format 2 yields "2", and the full text names both.
        long hours = minutes / 60;
        minutes = minutes - hours * 60;
        String text = "";
        if (format == 1) {
            if (minutes >= 0) {
                text = text + (minutes);
            }
        } else if (format == 2) {
            // Below 60 minutes, format 2 returns an empty string.
            if (hours > 0) {
                text = text + (hours);
            }
        } else {
            if (hours > 0) {
                text = "充电剩余:" + hours + "小时" + (minutes > 0 ? (minutes + "分钟") : "");
            } else if (minutes > 0) {
                text = hint + minutes + "分钟";
            } else {
                text = hint;
            }
        }
        return text;
    }
}
