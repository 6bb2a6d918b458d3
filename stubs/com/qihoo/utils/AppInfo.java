package com.qihoo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the host's app info: the label and version code of the app the plug-in runs in. */
public class AppInfo {
    public static String appName;
    public static int versionCode;

    static {
        Context context = ContextUtils.getContext();
        appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
