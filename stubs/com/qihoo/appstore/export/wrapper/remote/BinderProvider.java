package com.qihoo.appstore.export.wrapper.remote;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the plug-in framework's binder lookup: a host process publishes its binder under its
 * package and process name, and the plug-in fetches it by the same names (null while none is).
 */
public class BinderProvider {
    private static final Map<String, IBinder> BINDERS = new HashMap<String, IBinder>();

    public static synchronized IBinder getBinder(String pkgName, String processName) {
        return BINDERS.get(pkgName + ":" + processName);
    }

    public static synchronized void publish(String pkgName, String processName, IBinder binder) {
        BINDERS.put(pkgName + ":" + processName, binder);
    }
}
