/*
 * Walks the installed applications on a background thread, skipping system apps and this package,
 * and keeps each remaining one as a package name and label. The list, or null when a runtime
 * exception cut the walk short, goes to the callback on the main thread. The callback's success
 * flag is true exactly when the list is non-null.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The battery scan: the installed apps that aren't system apps and can run in the background, i.e.
 * not force-stopped, or whose process AppScanner sees running. Reports to the callback on the main
 * thread.
 */
public class AppScanTask extends AsyncTask<Void, Void, List<ScanAppInfo>> {
    private final Context context;
    private final ScanCallback callback;

    public AppScanTask(Context context, ScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<ScanAppInfo> doInBackground(Void... params) {
        try {
            PackageManager pm = context.getPackageManager();
            List<ScanAppInfo> apps = new ArrayList<>();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                if (AppInfoHelper.isSystemApp(info) || info.packageName.equals(context.getPackageName())) {
                    continue;
                }
                if ((info.flags & ApplicationInfo.FLAG_STOPPED) == 0
                        || AppScanner.getInstance().isProcessRunning(info.packageName)) {
                    apps.add(new ScanAppInfo(info.packageName, String.valueOf(pm.getApplicationLabel(info))));
                }
            }
            return apps;
        } catch (RuntimeException e) {
            // Any RuntimeException from the package manager or the scanner drops the whole partial
            // list rather than returning what was gathered so far.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<ScanAppInfo> apps) {
        // An empty list still counts as success; only the exception path makes the result null.
        callback.onScanComplete(apps, apps != null);
    }

    public interface ScanCallback {
        void onScanComplete(List<ScanAppInfo> result, boolean success);
    }
}
