package clear.sdk;

import android.content.Context;

import java.io.File;

/** After a scan, deletes the app's own cache folder on shared storage. */
public class TrashHelper {

    public static void cleanup(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            TrashCleaner.delete(dir);
        }
    }
}
