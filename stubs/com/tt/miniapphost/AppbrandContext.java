package com.tt.miniapphost;

import android.content.Context;

/** Stand-in for the mini-app SDK's context: the application the SDK was started in. */
public class AppbrandContext {
    private static final AppbrandContext INSTANCE = new AppbrandContext();
    private Context applicationContext;

    public static AppbrandContext getInst() {
        return INSTANCE;
    }

    /** The SDK's start hands in its application. */
    public static void init(Context context) {
        INSTANCE.applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
