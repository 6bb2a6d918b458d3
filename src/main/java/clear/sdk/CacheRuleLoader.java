package clear.sdk;

import android.content.Context;

import java.util.Set;

/** The cache rules are the clean cloud's items in CacheDb; their descriptions have text ids. */
public class CacheRuleLoader {

    /** Adds the text ids of the kept cache items to ids. */
    public static void preload(Context context, Set<Integer> ids) {
        CacheDb cacheDb = new CacheDb(context, CacheDb.FILE_NAME, null);
        try {
            if (cacheDb.open()) {
                ids.addAll(cacheDb.getIds());
            }
        } finally {
            cacheDb.close();
        }
    }
}
