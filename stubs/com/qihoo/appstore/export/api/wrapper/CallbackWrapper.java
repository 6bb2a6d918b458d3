package com.qihoo.appstore.export.api.wrapper;

import com.qihoo.appstore.export.wrapper.callback.Callbackable;

/** Stand-in for the host app store's wrapper of host callbacks: it keeps the callback registered last. */
public class CallbackWrapper {
    private Callbackable callback;

    public void register(Callbackable callbackable) {
        callback = callbackable;
    }
}
