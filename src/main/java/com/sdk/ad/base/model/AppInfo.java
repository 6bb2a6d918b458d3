/*
 * The package and app names are set once in the constructor and never change; the bean AppInfo
 * subclass adds a landing-page flag.
 */
package com.sdk.ad.base.model;

/** The app a download ad promotes. */
public class AppInfo {
    private final String packageName;
    private final String appName;

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
