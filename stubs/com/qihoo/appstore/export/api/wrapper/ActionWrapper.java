package com.qihoo.appstore.export.api.wrapper;

/** Stand-in for the host app store's wrapper of host actions; the plug-in only installs it. */
public class ActionWrapper {
}
