package com.qihoo.appstore.debug;

/** Stand-in for the host app store's debug flag: on when the system property appstore.debug is true. */
public class DebugConfig {

    public static boolean isDebug() {
        return Boolean.getBoolean("appstore.debug");
    }
}
