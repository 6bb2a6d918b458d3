package com.qihoo.appstore.export.wrapper.api;

import com.qihoo.appstore.export.wrapper.callback.Callbackable;

/** Stand-in for the host app store's export API that tells the plug-in of login changes (LoginStateChangedExport.impl). */
public interface LoginStateChangedCallbackApi {
    void registerCallback(Callbackable callbackable);
}
