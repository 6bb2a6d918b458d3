package com.gardetro.cleanmaster.batterymaster.utils;

/** Whether the last battery scan left no app draining power (the no-sleep result). */
public class PowerUtils {
    private static boolean noSleep;

    public static void setNoSleep(boolean noSleep) {
        PowerUtils.noSleep = noSleep;
    }
}
