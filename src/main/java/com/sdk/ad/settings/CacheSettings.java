package com.sdk.ad.settings;

/** How long a fetched ad config stays fresh, and extra query text ("&k=v...") for its request. */
public interface CacheSettings {
    long getCacheTime();

    String getExtraParams();
}
