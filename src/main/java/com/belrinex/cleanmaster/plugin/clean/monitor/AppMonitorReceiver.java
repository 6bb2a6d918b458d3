package com.belrinex.cleanmaster.plugin.clean.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo.analytics.EventTracker;

/**
 * Monitors the apps of the device: each app installed or removed is reported to the statistics as
 * event "app_monitor" with the action and the package, e.g. "removed:com.example.app". An update
 * (a removal followed by an add while replacing) reports nothing.
 */
public class AppMonitorReceiver extends BroadcastReceiver {

    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String action = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? "added" : "removed";
        EventTracker.track("app_monitor", action + ":" + intent.getData().getSchemeSpecificPart());
    }
}
