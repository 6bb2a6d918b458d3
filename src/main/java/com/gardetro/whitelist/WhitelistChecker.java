package com.gardetro.whitelist;

import android.content.Context;
import android.content.Intent;

public class WhitelistChecker {
    public static WhitelistChecker instance = new WhitelistChecker();

    public boolean isAllowedUrl(String url) {
        return true;
    }

    public boolean canStart(Context context, Intent intent, int callType) {
        return true;
    }

    public boolean canHandle(Context context, Intent intent, int callType) {
        return true;
    }
}
