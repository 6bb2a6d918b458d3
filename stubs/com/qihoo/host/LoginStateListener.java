package com.qihoo.host;

import android.os.Bundle;

import com.qihoo.appstore.export.wrapper.callback.Callbackable;
import com.qihoo.appstore.log.LogUtils;

/**
 * Stand-in for the host's login-state sink that the plug-in registers through
 * LoginStateChangedExport: the app store calls it with the signed-in user's bundle (null on sign
 * out), and it logs the change.
 */
public class LoginStateListener implements Callbackable {
    private static final LoginStateListener INSTANCE = new LoginStateListener();

    public static LoginStateListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCallback(Bundle user) {
        LogUtils.debug("LoginStateListener", user == null ? "signed out" : "signed in: " + user);
    }
}
