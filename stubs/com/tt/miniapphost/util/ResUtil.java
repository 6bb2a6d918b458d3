package com.tt.miniapphost.util;

import com.tt.miniapphost.AppbrandContext;

/** Stand-in for the mini-app SDK's resource helper: strings of the SDK's application. */
public class ResUtil {

    public static String getString(int id) {
        return AppbrandContext.getInst().getApplicationContext().getString(id);
    }
}
