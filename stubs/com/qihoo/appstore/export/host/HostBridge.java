package com.qihoo.appstore.export.host;

import android.os.Bundle;

import com.qihoo.appstore.export.wrapper.AuthGuiderWrapper;

/**
 * Stand-in for the host app store's bridge that asks it for a permission: the request (its
 * KEY_PERMISSION_CODE) goes to the host's permission guide through the plug-in's wrapper.
 */
public class HostBridge {

    public static void requestPermission(Bundle bundle) {
        new AuthGuiderWrapper().jumptoPermissionGuid(bundle);
    }
}
