package com.qihoo.appstore.export.api;

import com.qihoo.appstore.export.wrapper.api.StartApi;

/** Stand-in for the host app store's holder of the page-start API; the plug-in sets impl. */
public class StartExport {
    public static StartApi impl;
}
