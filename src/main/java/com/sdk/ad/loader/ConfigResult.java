package com.sdk.ad.loader;

/** The ad config the server answered for a request URL, and when it came. */
public class ConfigResult {
    private final String configJson;
    private final long loadTime;

    public ConfigResult(String configJson, long loadTime) {
        this.configJson = configJson;
        this.loadTime = loadTime;
    }

    public String getConfigJson() {
        return configJson;
    }

    public long getLoadTime() {
        return loadTime;
    }
}
