package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the event log SDK: it keeps the user id (set through the short name a) and the
 * settings it is started with, and sends nothing.
 */
public class AppLog {
    private static String userUniqueId;

    public static void a(String userUniqueId) {
        AppLog.userUniqueId = userUniqueId;
    }

    public static void init(Context context, InitConfig config) {
        Log.i("AppLog", "started for app " + config.appId + " on channel " + config.channel + ", user " + userUniqueId);
    }
}
