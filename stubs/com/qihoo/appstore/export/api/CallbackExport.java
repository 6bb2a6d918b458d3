package com.qihoo.appstore.export.api;

import com.qihoo.appstore.export.api.wrapper.CallbackWrapper;
import com.qihoo.appstore.export.wrapper.callback.Callbackable;

/**
 * Stand-in for the host app store's holder of the host-callback API: the plug-in installs its
 * implementation in impl and registers its callback through it.
 */
public class CallbackExport {
    public static CallbackWrapper impl;

    public static void register(Callbackable callbackable) {
        impl.register(callbackable);
    }
}
