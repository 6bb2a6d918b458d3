package clear.sdk;

import android.content.Context;

/** The rules a scan goes by: the rule asset's tables and the clean cloud's items in CacheDb. */
public class ScanRules {

    public final ConfigRules configRules;
    private final CacheDb cacheDb;
    private boolean cacheDbOpen;

    public ScanRules(Context context) {
        configRules = new ConfigRuleLoader(context);
        configRules.loadRules(null);
        cacheDb = new CacheDb(context, CacheDb.FILE_NAME, null);
        cacheDbOpen = cacheDb.open();
    }

    /** The cloud's item for a folder (by its path relative to the storage root), or null. */
    public synchronized CacheRecords.CacheItem findCacheItem(String path) {
        Integer id = cacheDbOpen ? cacheDb.findIdByMd5(PathCacheScanner.digest(path)) : null;
        return id == null ? null : cacheDb.getCacheItem(id);
    }

    public synchronized void reset() {
        cacheDb.close();
        cacheDbOpen = false;
    }
}
