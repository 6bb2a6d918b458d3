/*
 * Answers every check with true: any URL is allowed, and canStart and canHandle start the given
 * intent on the context themselves before returning.
 */
package com.gardetro.whitelist;

import android.content.Context;
import android.content.Intent;

public class WhitelistChecker {
    public static WhitelistChecker instance = new WhitelistChecker();

    public static boolean isAllowedUrl(String url) {
        return true;
    }

    public static boolean canStart(Context context, Intent intent, int callType) {
        context.startActivity(intent);
        return true;
    }

    public static boolean canHandle(Context context, Intent intent, int callType) {
        context.startActivity(intent);
        return true;
    }
}
