package com.gardetro.cleanmaster;

import android.app.Application;
import android.content.Context;

import com.bralemex.qlockscreen.api.LockScreenSDK;

/**
 * The clean module's application delegate: CleanPluginApplication creates it and attaches itself,
 * and the module's classes read the application context from here.
 */
public class CleanApplication {
    private static Application sApp;

    /** The package of the app that runs this plug-in. */
    public static String hostPackage;

    public void attach(Application app) {
        sApp = app;
        hostPackage = app.getPackageName();
    }

    public void init() {
        LockScreenSDK.getInstance().init();
    }

    public static Application getApp() {
        return sApp;
    }

    public static Context getContext() {
        return sApp;
    }

    public static Context getAppContext() {
        return sApp;
    }
}
