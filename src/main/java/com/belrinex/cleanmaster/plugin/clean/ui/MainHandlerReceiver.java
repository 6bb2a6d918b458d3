/*
 * Broadcast receiver whose onReceive ignores every intent; the main-looper Handler it holds is
 * never used by onReceive.
 */
package com.belrinex.cleanmaster.plugin.clean.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class MainHandlerReceiver extends BroadcastReceiver {
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onReceive(Context context, Intent i) {
    }

}
