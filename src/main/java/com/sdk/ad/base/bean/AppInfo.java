package com.sdk.ad.base.bean;

/** The app of a GDT download ad, and whether the ad opens a landing page (1) first. */
public class AppInfo extends com.sdk.ad.base.model.AppInfo {
    private final int landingPage;

    public AppInfo(String packageName, String appName, String iconUrl, int landingPage) {
        super(packageName, appName);
        this.landingPage = landingPage;
    }

    public int getLandingPage() {
        return landingPage;
    }
}
