package com.bralemex.qlockscreen.api;

import com.bralemex.qlockscreen.config.LockScreenConfig;
import com.bralemex.qlockscreen.ui.QLockScreenService;

/** The lock screen's entry point for the host app. */
public class LockScreenSDK {
    private static final LockScreenSDK sInstance = new LockScreenSDK();

    /** The host may hold the lock screen back; it shows only while this is true. */
    public boolean isAllowShow = true;
    private final LockScreenConfig config = new LockScreenConfig();

    public static LockScreenSDK getInstance() {
        return sInstance;
    }

    /** Never null: the host changes the fields of this one config. */
    public LockScreenConfig getConfig() {
        return config;
    }

    /** Arms the lock screen: starts the service that shows it when the screen turns on. */
    public void init() {
        QLockScreenService.start();
    }
}
