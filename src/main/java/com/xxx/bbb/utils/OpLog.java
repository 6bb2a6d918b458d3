package com.xxx.bbb.utils;

import android.util.Log;

/** The engine's log, by module ("clear_sdk_trash_clear", "clear_sdk_net"); level 2 and up are warnings. */
public class OpLog {

    public static boolean sIsFullLog = false;

    public static void log(int level, String tag, String msg, String module) {
        if (level >= 2) {
            Log.w(module, tag + ": " + msg);
        } else {
            Log.d(module, tag + ": " + msg);
        }
    }

    public static void logForNet(int level, String tag, String url, String msg, String module) {
        log(level, tag, msg + " " + url, module);
    }
}
