package com.bralemex.qlockscreen.util;

import android.content.Context;
import android.content.Intent;

import com.bralemex.qlockscreen.log.Logger;

public class ServiceStarter {
    /** Starts the service; false when the system refuses (e.g. a background start on Android 8+). */
    public static boolean startService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            Logger.e("ServiceStarter", "startService failed", e);
            return false;
        }
    }
}
