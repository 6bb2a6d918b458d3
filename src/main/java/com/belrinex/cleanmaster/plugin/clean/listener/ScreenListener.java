package com.belrinex.cleanmaster.plugin.clean.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its callback when the user unlocks the screen (USER_PRESENT), through a receiver it
 * registers on the context it was made with.
 */
public class ScreenListener {
    private final Context context;

    public ScreenListener(Context context) {
        this.context = context;
    }

    public void register(final Runnable onUnlocked) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onUnlocked.run();
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }
}
