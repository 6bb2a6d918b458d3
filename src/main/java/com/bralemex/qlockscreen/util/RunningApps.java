/*
 * Returns the first name in the caller's list that matches an installed package that is not a
 * system app, not an updated system app and not stopped. It returns "" for a null or empty list or
 * when nothing matches.
 */
package com.bralemex.qlockscreen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.bralemex.qlockscreen.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class RunningApps {
    public static String findRunningPackage(Context context, List<String> packages) {
        if (packages == null || packages.size() == 0)
            return "";
        List<String> runningPkg = new ArrayList<String>();
        // Flags 0 asks for basic package info only; this is enough because only packageName and
        // applicationInfo.flags are read.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            // Keeps the text before any colon, so "com.example:remote" becomes "com.example".
            String apkpackageName = packageInfo.packageName.split(":")[0];
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    // A clear FLAG_STOPPED, meaning the app is not in the stopped state, is what
                    // counts as "running" here.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                        Logger.d("QLockScreen", "正在运行的程序包名：" + apkpackageName);
                        runningPkg.add(apkpackageName);
                    }
                }
            }
        }
        // The order of the caller's list sets priority: the earliest matching entry wins.
        for (String pkg : packages) {
            if (runningPkg.contains(pkg)) {
                return pkg;
            }
        }
        return "";
    }

}
