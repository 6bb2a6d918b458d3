package com.bralemex.qlockscreen.util;

import android.content.Context;

import com.qihoo.utils.ContextUtils;

/** The lock screen's application context: the one the host holds for the plug-in. */
public class AppContext {
    public static Context getContext() {
        return ContextUtils.getContext();
    }
}
