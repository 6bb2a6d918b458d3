package com.qihoo.appstore.export.wrapper.callback;

import android.os.Bundle;

/** Stand-in for the host app store's callback type: what the plug-in hands in to be told of a change. */
public interface Callbackable {
    void onCallback(Bundle bundle);
}
