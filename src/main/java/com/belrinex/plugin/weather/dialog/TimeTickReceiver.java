/*
 * Reacts to the time tick broadcast the platform sends each minute, but acts only at minutes 0 and
 * 30. It then calls CloudConfig.sendActive when the stored last-send timestamp is not from today,
 * and always enqueues a lock screen launch.
 */
package com.belrinex.plugin.weather.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardetro.cleanmaster.utils.cloud.CloudConfig;
import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.utils.TimeUtils;
import com.belrinex.plugin.weather.lockscreen.LockScreenManager;

import java.util.Calendar;

public class TimeTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_TICK)) {
            return;
        }

        Calendar currentCalendar = Calendar.getInstance();
        int currentMinute = currentCalendar.get(Calendar.MINUTE);
        // Ticks at 14:00 and 14:30 pass, 14:01 returns; a missed tick skips that half-hour.
        if (currentMinute != 0 && currentMinute != 30) {
            return;
        }

        long lastSendActiveTs = (Long) Prefs.get(context, "preference_key_last_sendactive", 0L);
        if (!TimeUtils.isSameDay(lastSendActiveTs, System.currentTimeMillis())) {
            CloudConfig.sendActive(context);
        }
        LockScreenManager.getInstance().enqueueLaunch();
    }
}
