package com.gardetro.cleanmaster.batterymaster.utils;

/** A scanned app as the user picks it: selected apps are stopped, the others are kept (whitelist). */
public class SelectAppInfo {
    public String appName;
    public String pkgName;
    /** Minutes that stopping the app saves. */
    public int powerSaveTime;
    public boolean selectStatus;
}
