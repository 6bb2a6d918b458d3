package com.qihoo.host;

import android.content.Context;

import com.qihoo.appstore.batterymaster.AppStoreHost;
import com.qihoo.appstore.export.wrapper.remote.BinderProvider;

/**
 * Stand-in for the host's init of the plug-in's side of the host bridge: it makes sure the plug-in
 * has an app store to talk to. When no app store has published its binder (the plug-in runs
 * without one, as here), the stand-in app store is started in this process.
 */
public class HostInit {

    public static void init(Context context) {
        if (BinderProvider.getBinder(AppStoreHost.PACKAGE, AppStoreHost.PROCESS) == null) {
            AppStoreHost.start(context.getApplicationContext());
        }
    }
}
