package com.belrinex.cleanmaster.plugin.clean.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardetro.cleanmaster.batterymaster.utils.SelectAppInfo;
import com.gardetro.cleanmaster.batterymaster.utils.WhitelistManager;

import java.util.ArrayList;

/**
 * Keeps the battery saver's whitelist to installed apps: an app removed from the device (not
 * replaced by an update) leaves it.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        SelectAppInfo removed = new SelectAppInfo();
        removed.pkgName = intent.getData().getSchemeSpecificPart();
        ArrayList<SelectAppInfo> gone = new ArrayList<>();
        gone.add(removed);
        new WhitelistManager.WhitelistSyncTask(gone, new ArrayList<SelectAppInfo>()).execute();
    }
}
