/*
 * Shows a desktop popup when the system reports a home-key press, skipping presses that come too
 * close together and honouring a stored enable flag.
 */
package com.belrinex.cleanmaster.plugin.clean.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.popup.DesktopPopupHelper;

public class HomeKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(KEY_REASON);
        // Only an intent whose reason extra exactly equals the home value is handled; a missing or
        // empty reason is ignored.
        if (!TextUtils.isEmpty(reason)) {
            if (reason.equals(KEY_HOMEKEY)) {
                handleHomeKey();
            }
        }
    }

    private static final String KEY_REASON = "reason";
    private static final String KEY_HOMEKEY = "homekey";
    private static final long MIN_HOMEKEY_INTERVAL = 1000;

    private void handleHomeKey() {
        Long lastPressTime = (Long) Prefs.get(
                "KEY_HOME_KEY_PRESSED_LASTED_TIME",
                Long.valueOf(0L));
        long now = System.currentTimeMillis();
        // The time is saved before the check, so even a skipped press restarts the window: presses
        // at 5000 and 5800 ms are 800 apart, not over 1000, so the second is dropped.
        Prefs.put("KEY_HOME_KEY_PRESSED_LASTED_TIME", Long.valueOf(now));
        // 防止该事件重复发送
        if (lastPressTime == 0 || now - lastPressTime > MIN_HOMEKEY_INTERVAL) {
            Log.d("DesktopPopup", "[桌面插屏] 监听到 Home 键被按下...");
            DesktopPopupHelper.resetDailyCountIfExpired();
            // The popup needs the flag to be exactly 1; the default 0 keeps it off.
            int openFlag = (Integer) Prefs.get("KEY_DESKTOP_POPUP_ENABLED_WHEN_HOME_KEY_PRESSED", Integer.valueOf(0));
            if (openFlag == 1) {
                Log.d("DesktopPopup", "[桌面插屏] 准备弹出桌面插屏...");
                DesktopPopupHelper.showIfAllowed("home");
            }
        }
    }
}
