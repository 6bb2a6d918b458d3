package clear.sdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Paths a scan leaves alone: the app's own data folder on shared storage. */
public class AppListUtil {

    public static List<String> getExcludedPaths(Context context) {
        List<String> paths = new ArrayList<String>();
        paths.add("Android" + File.separator + "data" + File.separator + context.getPackageName());
        return paths;
    }
}
