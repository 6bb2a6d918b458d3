package com.gardetro.cleanmaster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bralemex.qlockscreen.api.LockScreenSDK;
import com.belrinex.cleanmaster.plugin.clean.SimpleActivityLifecycleCallbacks;
import com.belrinex.cleanmaster.plugin.clean.adsupport.AdConfigImpl;
import com.sdk.ad.AdConfigManager;
import com.gardetro.empower.EmpowerLauncher;
import com.sdk.ad.AdManager;

/**
 * The clean module's application delegate: CleanPluginApplication creates it and attaches itself,
 * and the module's classes read the application context from here.
 */
public class CleanApplication {
    private static Application sApp;

    /** The package of the app that runs this plug-in. */
    public static String hostPackage;

    /** The attached app's activities started and not yet stopped. */
    private static int activityCount;

    public void attach(Application app) {
        sApp = app;
        hostPackage = app.getPackageName();
        activityCount = 0;
        app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }
        });
    }

    public void init() {
        LockScreenSDK.getInstance().init();

        // the ad layer: the app's ad config, then the ad networks it names
        AdConfigImpl adConfig = new AdConfigImpl(sApp);
        AdConfigManager.getInstance().setConfigProvider(adConfig);
        AdManager.getInstance().initSdk(sApp, adConfig.getAppConfigs(), null);

        // the analytics and the mini-game SDKs that the clean tab's game icon launches through
        EmpowerLauncher.startAnalytics(sApp);
        EmpowerLauncher.startEmpower(sApp);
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

    public static int getActivityCount() {
        return activityCount;
    }
}
