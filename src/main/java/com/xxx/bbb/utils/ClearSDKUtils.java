package com.xxx.bbb.utils;

import android.content.Context;

import com.xxx.bbb.i.IClearModule;
import com.xxx.bbb.i.IFunctionManager;
import com.xxx.ccc.dex.a_2;

/**
 * Holds the host's function manager and the clean module. A module not set by the app's start is
 * loaded on first use with the function manager held here.
 */
public class ClearSDKUtils {

    public static IFunctionManager sFunctionManager;
    private static IClearModule sClearModule;

    public static void setClearSDKEnv(IFunctionManager functionManager) {
        sFunctionManager = functionManager;
    }

    public static synchronized void setClearModule(Context context, IClearModule module) {
        sClearModule = module;
    }

    public static synchronized IClearModule getClearModulel(Context context) {
        if (sClearModule == null) {
            sClearModule = a_2.a(context, sFunctionManager);
        }
        return sClearModule;
    }
}
