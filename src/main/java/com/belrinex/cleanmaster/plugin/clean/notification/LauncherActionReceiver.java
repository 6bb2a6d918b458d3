/*
 * Handles the launcher action sent from the persistent notification: it collapses the notification
 * shade, records a click statistic and opens the app's launch activity.
 */
package com.belrinex.cleanmaster.plugin.clean.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;

import java.lang.reflect.Method;

public class LauncherActionReceiver extends BroadcastReceiver {

    private static final String ACTION_LAUNCHER = "com.belrinex.weather.action.LAUNCHER";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        // The shade collapses for any action that is not null, before the switch, so actions the
        // switch does not match also close it.
        collapseStatusBar(context);
        String action = intent.getAction();
        switch (action) {
            case ACTION_LAUNCHER:
                StatsReporter.reportPermanentNotification(context, "persistence_click");

                Context appContext = CleanPluginApplication.getAppContext();
                Intent launcherIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                appContext.startActivity(launcherIntent);
                break;
        }
    }

    /**
     * 隐藏系统状态栏
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;
            // The status bar service is reached by reflection: API level 16 and below expose the
            // method as collapse, later levels as collapsePanels. Any failure, such as a missing
            // service or method, is only printed.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
