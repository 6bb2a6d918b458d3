package com.belrinex.cleanmaster.plugin.clean;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.appstore.batterymaster.AppStoreHost;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part of the start: Robolectric has created the manifest's application (attachBaseContext,
 * onCreate); the app store then calls startPlugin() and registerPluginServices(), in that order.
 */
public final class PluginStart {
    public static CleanPluginApplication start() {
        CleanPluginApplication app = (CleanPluginApplication) RuntimeEnvironment.getApplication();
        // the app store is running before it starts the plug-in
        AppStoreHost.start(app);
        app.startPlugin();
        app.registerPluginServices();
        // what the start posts runs now; the periodic checks it re-posts stay queued
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return app;
    }
}
