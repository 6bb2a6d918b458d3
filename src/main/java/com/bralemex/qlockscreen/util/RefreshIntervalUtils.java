package com.bralemex.qlockscreen.util;

import android.content.Context;

import com.bralemex.qlockscreen.config.LockScreenConfig;

public class RefreshIntervalUtils {
    /** Minutes between refreshes of the lock screen, as the cloud config stored them. */
    public static int getRefreshInterval(Context context) {
        return SharedPrefs.getPrefs(context).getInt("KEY_LOCK_INTERVAL", LockScreenConfig.DEFAULT_LOCK_INTERVAL);
    }
}
