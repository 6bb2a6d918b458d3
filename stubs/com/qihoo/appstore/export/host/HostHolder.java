package com.qihoo.appstore.export.host;

/**
 * Stand-in for the plug-in's hold on its host app store: the host that has attached to the
 * plug-in (the stand-in app store sets itself here when it starts), null while there is none.
 */
public class HostHolder {
    public static volatile Object host;
}
