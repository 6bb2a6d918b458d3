package com.qihoo360.replugin;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.belrinex.cleanmaster.plugin.clean.a.PluginCleanStub;

import java.util.Map;

/**
 * Stand-in for the host's plug-in framework entry of this plug-in: it holds the plug-in's default
 * binder ("CleanDefaultImpl"), the PluginCleanStub through which the host forwards broadcasts and
 * asks for the memory clean. a(map) hands the receivers the plug-in registered to that binder.
 */
public class CustomPlugin {
    private static final CleanDefaultBinder BINDER = new CleanDefaultBinder();

    public static CleanDefaultBinder getCleanDefaulBinder() {
        return BINDER;
    }

    public static class CleanDefaultBinder extends PluginCleanStub {
        public void a(Map<IntentFilter, BroadcastReceiver> receivers) {
            setReceivers(receivers);
        }
    }
}
