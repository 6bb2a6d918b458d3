package com.qihoo.appstore.export.api;

import com.qihoo.appstore.export.wrapper.api.StatApi;

/** Stand-in for the host app store's holder of the statistics API; the plug-in sets impl. */
public class StatExport {
    public static StatApi impl;
}
