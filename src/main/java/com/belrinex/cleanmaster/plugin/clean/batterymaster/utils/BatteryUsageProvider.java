package com.belrinex.cleanmaster.plugin.clean.batterymaster.utils;

/**
 * The plug-in's battery-usage provider that the start installs in BatteryUsageExport.impl for the
 * host. The host reaches no member of it from this tree, so it holds none.
 */
public class BatteryUsageProvider {
}
