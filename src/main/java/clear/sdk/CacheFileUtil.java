package clear.sdk;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Sizes of folders measured during a scan, so that a folder two scanners look at is walked once.
 * clearCache drops them after the scan; CacheCleaner drops those of app caches the user's list
 * takes in.
 */
public class CacheFileUtil {

    private static final Map<String, Long> sSizes = new HashMap<String, Long>();

    /** The size of a file, or of all files under a folder. */
    public static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        String key = file.getAbsolutePath();
        synchronized (sSizes) {
            Long cached = sSizes.get(key);
            if (cached != null) {
                return cached;
            }
        }
        long size = 0;
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            size += sizeOf(files[i]);
        }
        synchronized (sSizes) {
            sSizes.put(key, size);
        }
        return size;
    }

    /** Forgets the sizes measured under paths that contain the given part (lower case). */
    static void forget(String part) {
        synchronized (sSizes) {
            for (Iterator<String> it = sSizes.keySet().iterator(); it.hasNext(); ) {
                if (it.next().toLowerCase(Locale.US).contains(part)) {
                    it.remove();
                }
            }
        }
    }

    public static void clearCache(Context context) {
        synchronized (sSizes) {
            sSizes.clear();
        }
    }
}
