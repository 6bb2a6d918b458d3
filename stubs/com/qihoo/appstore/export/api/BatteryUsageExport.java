package com.qihoo.appstore.export.api;

/** Stand-in for the host app store's holder of the plug-in's battery-usage provider (any type). */
public class BatteryUsageExport {
    public static Object impl;
}
