package com.qihoo360.b.a;

import com.qihoo.appstore.log.LogUtils;

/**
 * Stand-in for an obfuscated call into the host's plug-in framework that the plug-in makes last,
 * once its services are registered (always with null). What the framework does with it is not
 * visible from the plug-in; the stand-in logs that the plug-in is ready.
 */
public class a_2 {

    public static void a(Object extra) {
        LogUtils.debug("PluginFramework", "plug-in services registered, extra=" + extra);
    }
}
