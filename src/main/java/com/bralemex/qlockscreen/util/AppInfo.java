/*
 * Process-wide app and device metadata, kept in mutable static fields that other code assigns and
 * reads.
 */
package com.bralemex.qlockscreen.util;

public class AppInfo {
    public static String appVersion;
    public static String appName;
    public static String deviceModel;
    public static boolean isDebug;
}
