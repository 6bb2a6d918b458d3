package com.qihoo.appstore.export.api;

import com.qihoo.appstore.export.wrapper.api.AuthGuiderApi;

/** Stand-in for the host app store's holder of the permission-guide API; the plug-in sets impl. */
public class AuthGuiderExport {
    public static AuthGuiderApi impl;
}
