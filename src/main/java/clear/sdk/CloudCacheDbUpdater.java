package clear.sdk;

import android.content.Context;

/**
 * The updater as the engine uses it: the cloud data goes to CacheDb.FILE_NAME, and the clean
 * cloud's URL comes from the system property "clear.cloud.url" (empty: no cloud).
 */
public class CloudCacheDbUpdater extends CacheDbUpdater {

    public static final String URL_PROPERTY = "clear.cloud.url";

    public CloudCacheDbUpdater(Context context) {
        super(context);
    }

    @Override
    protected boolean initFields() {
        super.initFields();
        clientId = System.getProperty(URL_PROPERTY, "");
        dbFileName = CacheDb.FILE_NAME;
        return true;
    }
}
