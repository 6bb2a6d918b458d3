package com.qihoo.appstore.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo.utils.ContextUtils;

/** Stand-in for the host app store's build facts: its version code is that of the running app. */
public class AppEnv {

    public static int getVersionCode() {
        Context context = ContextUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
