package com.qihoo.appstore.export.wrapper.remote;

import android.os.Bundle;

/** Stand-in for the host app store's handler of one method that arrives on a callback binder. */
public interface MethodHandler {
    Bundle handle(Bundle bundle);
}
