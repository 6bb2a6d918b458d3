package com.qihoo.host;

import android.os.Bundle;

import com.qihoo.appstore.export.wrapper.callback.Callbackable;
import com.qihoo.appstore.log.LogUtils;

/**
 * Stand-in for the host's callback sink that the plug-in registers through CallbackExport: it logs
 * each call the host makes back into the plug-in.
 */
public class HostCallback implements Callbackable {
    private static final HostCallback INSTANCE = new HostCallback();

    public static HostCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCallback(Bundle bundle) {
        LogUtils.debug("HostCallback", "host callback: " + bundle);
    }
}
