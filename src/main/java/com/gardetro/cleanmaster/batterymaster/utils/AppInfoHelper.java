/*
 * Classifies an installed app as system or not from its ApplicationInfo flags and install path.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.content.pm.ApplicationInfo;

/**
 * 应用信息辅助类
 *
 */
public class AppInfoHelper {

    /**
     * 判断应用是否是系统应用。安装路径位于 data/app 下的应用不算系统应用。
     *
     * @param appInfo 应用信息
     * @return 若应用为系统应用则返回true, 否则为false
     */
    public static boolean isSystemApp(ApplicationInfo appInfo) {
        // Both the data/app and /data/app prefixes count, so an app that has FLAG_SYSTEM but is
        // installed under /data/app is not treated as a system app.
        return ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
                && !(appInfo.publicSourceDir.startsWith("data/app") ||
                appInfo.publicSourceDir.startsWith("/data/app"));
    }
}
