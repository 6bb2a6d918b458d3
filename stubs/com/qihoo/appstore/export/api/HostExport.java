package com.qihoo.appstore.export.api;

import com.qihoo.appstore.export.wrapper.api.HostApi;

/** Stand-in for the host app store's holder of the host-information API; the plug-in sets impl. */
public class HostExport {
    public static HostApi impl;
}
