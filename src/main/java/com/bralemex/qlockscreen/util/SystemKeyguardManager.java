package com.bralemex.qlockscreen.util;

/** Remembers whether the system's own keyguard is on. */
public class SystemKeyguardManager {
    private static boolean sEnabled = true;

    public static void onSystemKeyguardEnabled() {
        sEnabled = true;
    }

    public static void onSystemKeyguardDisabled() {
        sEnabled = false;
    }
}
