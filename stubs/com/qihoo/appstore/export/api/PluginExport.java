package com.qihoo.appstore.export.api;

import com.qihoo.appstore.export.api.plugin.PluginWrapper;

/** Stand-in for the host app store's holder of the plug-in API; the plug-in sets impl. */
public class PluginExport {
    public static PluginWrapper impl;
}
