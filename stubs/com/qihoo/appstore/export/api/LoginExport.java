package com.qihoo.appstore.export.api;

import com.qihoo.appstore.export.wrapper.api.LoginApi;

/** Stand-in for the host app store's holder of the sign-in API; the plug-in sets impl. */
public class LoginExport {
    public static LoginApi impl;
}
