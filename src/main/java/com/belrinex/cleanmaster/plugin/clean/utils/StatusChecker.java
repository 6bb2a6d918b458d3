/*
 * Reports every key as enabled for any context, without reading stored state.
 */
package com.belrinex.cleanmaster.plugin.clean.utils;

import android.content.Context;

public class StatusChecker {
    public static boolean isEnabled(Context context, String key) {
        return true;
    }
}
