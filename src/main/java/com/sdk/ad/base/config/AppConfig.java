package com.sdk.ad.base.config;

/**
 * One ad network's app credentials: the provider name that selects its adapter, the app id and key
 * the network issued, and whether its SDK is already initialised or built into the host.
 */
public class AppConfig {
    private final String adProvider;
    private final String appId;
    private final String appKey;
    private final boolean initOk;
    private final boolean sdkInternal;

    public AppConfig(String adProvider, String appId, String appKey, boolean isInitOk, boolean isSDKInternal) {
        this.adProvider = adProvider;
        this.appId = appId;
        this.appKey = appKey;
        this.initOk = isInitOk;
        this.sdkInternal = isSDKInternal;
    }

    public String getAdProvider() {
        return adProvider;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isInitOk() {
        return initOk;
    }

    public boolean isSDKInternal() {
        return sdkInternal;
    }
}
