/*
 * Measures, for each installed package in list order, its cache folder under Android/data on every
 * storage device, and reports each non-empty one through the callback. Packages on the exclusion
 * list, and those AccessChecker finds absent, are skipped, and the whole run does nothing while
 * category 32 is off. onStart and onEnd always come as a pair, whichever way the loop exits.
 */
package clear.sdk;

import android.content.Context;

import com.xxx.bbb.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the cache folders of the installed apps on shared storage (type 321,
 * Android/data/package/cache), on a thread of its own; finished is set when it is done.
 */
public class AppSystemCacheScan {

    /**
     * Set only after onEnd, so a reader that sees true has also seen every report.
     */
    public volatile boolean finished;
    private final Context context;
    private int[] types;
    private ScanCallback callback;
    private List<String> excluded = new ArrayList<String>();
    private volatile boolean stopped;

    public AppSystemCacheScan(Context context, CacheManager cacheManager, ScanRules rules) {
        this.context = context;
    }

    public void init(Object params, int[] types, ScanCallback callback) {
        this.types = types;
        this.callback = callback;
    }

    public void setExcluded(List<String> excluded) {
        // Copied, so later edits to the caller's list do not reach a scan that is running.
        this.excluded = new ArrayList<String>(excluded);
    }

    public void start() {
        new Thread(this::scan, "app-cache-scan").start();
    }

    public void stop() {
        stopped = true;
    }

    private void scan() {
        int found = 0;
        callback.onStart();
        try {
            // Tested inside the try, so an early return still sends onEnd(0) and sets finished.
            if (!TrashScanTask.isScanEnabled(types, 32)) {
                return;
            }
            List<String> pkgs = AccessChecker.getPackageNames(context);
            List<StorageDeviceUtils.StorageDevice> devices = StorageDeviceUtils.getAllStorageDeviceList(context, false);
            for (int i = 0; i < pkgs.size() && !stopped; i++) {
                String pkg = pkgs.get(i);
                String dir = "Android" + File.separator + "data" + File.separator + pkg;
                callback.onProgress(i, pkgs.size(), pkg);
                // excluded holds relative paths such as Android/data/pkg and must match the string
                // built above exactly.
                if (excluded.contains(dir) || !AccessChecker.isAccessible(context, pkg)) {
                    continue;
                }
                for (StorageDeviceUtils.StorageDevice device : devices) {
                    File cache = new File(device.path, dir + File.separator + "cache");
                    // The size comes from CacheFileUtil's shared memo, so a folder measured
                    // earlier in the scan is not walked again; a missing folder counts as 0 and is
                    // not reported.
                    long size = cache.isDirectory() ? CacheFileUtil.sizeOf(cache) : 0;
                    if (size > 0) {
                        // One record is made per device that holds a non-empty cache, so the same
                        // package can be reported more than once.
                        CacheRecord record = CacheRecord.of(321, dir + File.separator + "cache", cache, size);
                        record.packageName = pkg;
                        record.packages = new ArrayList<String>();
                        record.packages.add(pkg);
                        record.label = PackageNames.getLabel(pkg, context.getPackageManager());
                        callback.onItemFound(record);
                        found++;
                    }
                }
            }
        } finally {
            callback.onEnd(found);
            finished = true;
        }
    }
}
