package com.gardetro.cleanmaster.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** The clean module screens' base: the plug-in's BaseActivity. */
public class BaseActivity extends com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity {

    /** Whether every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
