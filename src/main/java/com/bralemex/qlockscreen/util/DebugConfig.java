package com.bralemex.qlockscreen.util;

/** The lock screen's debug switch; Logger.init sets it. */
public class DebugConfig {
    public static boolean DEBUG;
}
