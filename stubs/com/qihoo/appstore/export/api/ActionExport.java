package com.qihoo.appstore.export.api;

import com.qihoo.appstore.export.api.wrapper.ActionWrapper;

/** Stand-in for the host app store's holder of the action API; the plug-in sets impl. */
public class ActionExport {
    public static ActionWrapper impl;
}
