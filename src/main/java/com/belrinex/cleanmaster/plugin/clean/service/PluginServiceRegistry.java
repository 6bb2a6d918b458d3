package com.belrinex.cleanmaster.plugin.clean.service;

import android.content.Context;

import com.belrinex.plugin.weather.remote.RemoteScreenStub;
import com.qihoo.appstore.export.wrapper.remote.BinderProvider;
import com.qihoo360.replugin.CustomPlugin;

/**
 * Publishes the plug-in's service binder (the framework's clean default binder, a PluginCleanStub)
 * under the plug-in's package and the name "CleanDefaultImpl", where the host fetches it the way
 * the plug-in fetches the host's binder.
 */
public class PluginServiceRegistry {
    public static final String SERVICE_NAME = "CleanDefaultImpl";

    private static final PluginServiceRegistry INSTANCE = new PluginServiceRegistry();

    public static PluginServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        BinderProvider.publish(context.getPackageName(), SERVICE_NAME, CustomPlugin.getCleanDefaulBinder());
        // the host's screen events reach the lock screen through this listener
        BinderProvider.publish(context.getPackageName(), "RemoteEventListener", new RemoteScreenStub());
    }
}
