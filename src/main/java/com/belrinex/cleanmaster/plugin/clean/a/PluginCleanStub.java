/*
 * Exposes two plugin operations to callers of the service stub: startMemClear opens
 * MemClearActivity from the application context, and dispatchIntent forwards an intent to every
 * locally registered receiver whose filter matches it. The filter-to-receiver map is shared state
 * set through setReceivers, and until that call dispatchIntent does nothing. Matching runs on the
 * calling thread, while each onReceive is posted to the main looper.
 */
package com.belrinex.cleanmaster.plugin.clean.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.gardetro.cleanmaster.ui.MemClearActivity;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;

import java.util.Map;

public class PluginCleanStub extends IPluginService.PluginServiceStub {
    /**
     * Static and bound to the main looper, so receivers always run on the main thread, whatever
     * thread dispatchIntent is called on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until setReceivers is called, which makes dispatchIntent return early.
     */
    private Map<IntentFilter, BroadcastReceiver> receivers;

    public void setReceivers(Map<IntentFilter, BroadcastReceiver> receivers) {
        this.receivers = receivers;
    }

    @Override
    public Bundle getExtras() throws RemoteException {
        return null;
    }

    @Override
    public void startMemClear() throws RemoteException {
        Context context = CleanPluginApplication.getAppContext();
        Intent intent = new Intent();
        intent.setClass(context, MemClearActivity.class);
        intent.putExtra("MemCleanNum", 0);
        intent.putExtra("isDialog", true);
        intent.putExtra("isApk", true);
        // NEW_TASK is needed because the intent starts from the application context rather than an
        // activity; NO_HISTORY and EXCLUDE_FROM_RECENTS keep the screen off the back stack and the
        // recents list.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        );
        // A failed start is logged and swallowed, so the caller never sees the exception.
        try {
            context.startActivity(intent);
        }catch (Exception e) {
            Log.e("PLUGIN_CLEAN", "Failed to start activity!", e);
        }
    }

    @Override
    public void dispatchIntent(Intent intent) throws RemoteException {
        if (intent == null || receivers == null) {
            return;
        }
        Context context = CleanPluginApplication.getAppContext();
        for (Map.Entry<IntentFilter, BroadcastReceiver> entry : receivers.entrySet()) {
            IntentFilter filter = entry.getKey();
            BroadcastReceiver receiver = entry.getValue();
            // IntentFilter.match returns a positive value on a match and a negative code on a
            // mismatch. With resolve set to true, the content resolver is used to resolve the
            // intent's data type, and the last argument is only a log tag.
            int resultCode = filter.match(context.getContentResolver(), intent,
                    true, "CleanDefaultImpl");
            if (resultCode > 0) {
                // Each matching entry gets its own post, so one intent can reach several
                // receivers, in the map's iteration order.
                mainHandler.post(() -> deliver(receiver, context, intent));
            }
        }
    }

    private static void deliver(BroadcastReceiver receiver, Context context, Intent intent) {
        receiver.onReceive(context, intent);
    }
}
