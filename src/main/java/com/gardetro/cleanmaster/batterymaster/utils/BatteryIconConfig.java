/*
 * Holds the battery icon name as a public, changeable static string.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

public class BatteryIconConfig {

    // 电池图标名称
    public static String iconName = "battery_icon";

}
