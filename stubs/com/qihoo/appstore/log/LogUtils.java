package com.qihoo.appstore.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/** Stand-in for the host's log: android.util.Log, with debug output only for a debuggable app. */
public class LogUtils {
    private static boolean sDebug;

    public static void init(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }
}
