package clear.sdk;

import android.content.Context;

import java.io.File;

/** After a scan, empties the app's own cache folder on shared storage. */
public class TrashHelper {

    public static void cleanup(Context context) {
        File dir = context.getExternalCacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            TrashCleaner.delete(files[i]);
        }
    }
}
