package com.qihoo.appstore.export.api;

import com.qihoo.appstore.export.wrapper.api.LoginStateChangedCallbackApi;
import com.qihoo.appstore.export.wrapper.callback.Callbackable;

/**
 * Stand-in for the host app store's holder of the login-change API: the plug-in installs its
 * implementation in impl and registers its listener through it.
 */
public class LoginStateChangedExport {
    public static LoginStateChangedCallbackApi impl;

    public static void register(Callbackable callbackable) {
        impl.registerCallback(callbackable);
    }
}
