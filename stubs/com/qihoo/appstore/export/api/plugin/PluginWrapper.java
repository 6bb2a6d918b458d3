package com.qihoo.appstore.export.api.plugin;

/** Stand-in for the host app store's wrapper of plug-in calls; the plug-in only installs it. */
public class PluginWrapper {
}
