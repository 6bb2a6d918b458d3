package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

/** A battery snapshot: level in percent (0..100) and plug type (ChargeStatusHelper.TYPE_*). */
public class BatteryInfo {
    public int level;
    public int plugType;
}
