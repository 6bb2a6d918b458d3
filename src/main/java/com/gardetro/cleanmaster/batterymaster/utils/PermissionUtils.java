/*
 * Checks the get-usage-stats app op for this app's uid and package. Only MODE_ALLOWED counts, so a
 * default or errored mode reads as no access.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/** The usage access the battery saver asks for. */
public class PermissionUtils {

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
