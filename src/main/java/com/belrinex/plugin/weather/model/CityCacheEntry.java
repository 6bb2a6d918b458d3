package com.belrinex.plugin.weather.model;

/**
 * Base of the replies that WeatherRepository keeps as JSON cache files. The stamp of the last write
 * travels in the file; whether the entry came from disk does not.
 */
public class CityCacheEntry {
    private long localLastCacheTime;
    private transient boolean fromCache;

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public long getLocalLastCacheTime() {
        return localLastCacheTime;
    }

    public void setLocalLastCacheTime(long localLastCacheTime) {
        this.localLastCacheTime = localLastCacheTime;
    }

    /** True when the entry was written more than maxAge ms ago. */
    public boolean isExpired(long maxAge) {
        return System.currentTimeMillis() - localLastCacheTime > maxAge;
    }
}
