package com.tt.miniapphost.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tt.miniapphost.AppbrandContext;

/** Stand-in for the mini-app SDK's debug switch: on in a debuggable application. */
public class DebugUtil {

    public static boolean isDebugMode() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
