package clear.sdk;

import android.content.Context;

import java.io.File;
import java.util.TreeSet;

/**
 * Once a day, the report of the top folders on built-in storage that the clean cloud does not know
 * yet ("tct_sdcard"); markReported() starts the next day.
 */
public class SdcardScanner {

    private static final long PERIOD_MS = 24L * 60 * 60 * 1000;
    private static final String STAMP = "o_c_sdcard";

    private final Context context;

    public SdcardScanner(Context context) {
        this.context = context;
    }

    public String collectInfo(CacheDb cacheDb, TreeSet<String> paths, TreeSet<String> internalPaths) {
        long last = FileUtil.readTimestamp(context, STAMP, null, false, 0);
        if (System.currentTimeMillis() - last < PERIOD_MS) {
            return null;
        }
        StringBuilder info = new StringBuilder();
        for (String path : internalPaths) {
            if (paths.contains(path) && !path.contains(File.separator)
                    && cacheDb.findIdByMd5(PathCacheScanner.digest(path)) == null) {
                info.append(info.length() == 0 ? "" : ",").append(path);
            }
        }
        return info.toString();
    }

    public void markReported() {
        try {
            IoUtil.writeText(new File(context.getFilesDir(), STAMP + ".timestamp"), String.valueOf(System.currentTimeMillis()), false);
        } catch (Exception e) {
        }
    }
}
