package clear.sdk;

import android.content.Context;

import java.util.List;

/**
 * Called when the user's list takes in app caches: the sizes measured for them are dropped, so a
 * scan running now measures them anew. The paths come without their "android/data/" prefix.
 */
public class CacheCleaner {

    public static final int PREFIX_LENGTH = "android/data/".length();

    public static void cleanPaths(Context context, List<String> paths) {
        for (String path : paths) {
            CacheFileUtil.forget("/android/data/" + path);
        }
    }
}
