package com.xxx.bbb.i.plugins;

/**
 * Host help for the engine: a package the host reports uninstalled counts as gone, so its data is
 * leftover junk.
 */
public interface ISDKAssist {
    boolean isAppUninstalled(String pkgName);
}
