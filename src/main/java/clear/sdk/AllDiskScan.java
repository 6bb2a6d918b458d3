/*
 * Collects storage finds on a background thread and hands them to the callback only after the walk
 * is over, leaving out those under folders the path scan claimed. start() must follow init() and
 * setup(), since the walker reads types, roots and the callback. resume() joins the thread, so it
 * blocks its caller until the walk ends or the wait is interrupted. Finds wait in pending under
 * that list's own lock, and release() only raises the flag that both the walk and the report loop
 * check.
 */
package clear.sdk;

import android.content.Context;

import com.xxx.bbb.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Walks all of shared storage but the apps' own folders (Android): APK files (34), big files (35),
 * temporary and log files (362, with their suffix) and empty folders (363). The walk starts on a
 * thread of its own with start(); resume() waits for it and reports what lies outside the folders
 * the path scan found.
 */
public class AllDiskScan {

    /**
     * Files of this many bytes or more (10 MiB, 10,485,760) are big-file finds, unless their name
     * ends in .apk, which is tested first.
     */
    static final long BIG_FILE_SIZE = 10L * 1024 * 1024;
    /**
     * Matched against the lower-cased name, so "Crash.LOG" becomes a find with suffix ".log"; only
     * files below BIG_FILE_SIZE that are not APKs reach this test.
     */
    private static final String[] TEMP_SUFFIXES = {".tmp", ".log"};

    /**
     * Filled on the walker thread and read in resume(), so every access locks the list itself.
     */
    private final List<CacheRecord> pending = new ArrayList<CacheRecord>();
    private int[] types;
    private ScanCallback callback;
    private List<String> roots;
    private Set<String> pathScanDirs;
    private ScanTaskBase.ResultStore resultStore;
    private Thread walker;
    /**
     * volatile so that a release() from another thread is seen by both the walker and the report
     * loop.
     */
    private volatile boolean stopped;

    public AllDiskScan(Context context) {
    }

    public void init(Object params, int[] types, ScanCallback callback) {
        this.types = types;
        this.callback = callback;
    }

    public void setup(List<StorageDeviceUtils.StorageDevice> devices, ArrayList<String> roots, List<CacheRecord> pathScanRecords,
                      Set<String> pathScanDirs, ScanRules rules) {
        // The roots are copied, so later edits to the caller's list do not reach the walk;
        // pathScanDirs is kept by reference and locked when it is read.
        this.roots = new ArrayList<String>(roots);
        this.pathScanDirs = pathScanDirs;
    }

    public void setResultStore(ScanTaskBase.ResultStore resultStore) {
        this.resultStore = resultStore;
    }

    public void start() {
        callback.onStart();
        walker = new Thread(() -> {
            for (int i = 0; i < roots.size() && !stopped; i++) {
                callback.onProgress(i, roots.size(), roots.get(i));
                // An empty rel marks the root level: the root itself is never reported as empty,
                // and only there is the Android folder skipped.
                walk(new File(roots.get(i)), "");
            }
        }, "all-disk-scan");
        walker.start();
    }

    private void walk(File dir, String rel) {
        File[] files = dir.listFiles();
        // listFiles() gives null for an unreadable folder; such a folder, like any folder reached
        // after a stop, yields nothing.
        if (files == null || stopped) {
            return;
        }
        // A folder below the root with no entries becomes a find of size 0; for example, an empty
        // root/DCIM/old gives the path "DCIM/old".
        if (files.length == 0 && !rel.isEmpty()) {
            add(CacheRecord.of(363, rel, dir, 0));
        }
        for (File file : files) {
            String path = rel.isEmpty() ? file.getName() : rel + File.separator + file.getName();
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                // Only the Android folder directly under a root is skipped, in any letter case; a
                // folder named android deeper down is walked.
                if (!(rel.isEmpty() && name.equals("android"))) {
                    walk(file, path);
                }
            } else if (name.endsWith(".apk")) {
                add(CacheRecord.of(34, path, file, file.length()));
            } else if (file.length() >= BIG_FILE_SIZE) {
                add(CacheRecord.of(35, path, file, file.length()));
            } else {
                for (String suffix : TEMP_SUFFIXES) {
                    if (name.endsWith(suffix)) {
                        CacheRecord record = CacheRecord.of(362, path, file, file.length());
                        record.suffix = suffix;
                        add(record);
                    }
                }
            }
        }
    }

    private void add(CacheRecord record) {
        // Types 360 to 369 are tested as category 36, so 362 and 363 share one switch (363 / 10 =
        // 36), while 34 and 35 are tested as themselves; a record of a disabled type is dropped at
        // once.
        if (TrashScanTask.isScanEnabled(types, record.type / 10 == 36 ? 36 : record.type)) {
            synchronized (pending) {
                pending.add(record);
            }
        }
    }

    /** Waits for the walk and reports its finds outside the path scan's folders. */
    public void resume() {
        try {
            // An interrupt stops the wait and raises the stop flag, so the report loop ends at
            // once, though onEnd still fires.
            walker.join();
        } catch (InterruptedException e) {
            stopped = true;
        }
        List<String> skipped;
        synchronized (pathScanDirs) {
            skipped = new ArrayList<String>(pathScanDirs);
        }
        int count = 0;
        synchronized (pending) {
            for (CacheRecord record : pending) {
                if (stopped) {
                    break;
                }
                if (!PathScanTask.isUnder(record.secondaryPath, skipped)) {
                    callback.onItemFound(record);
                    count++;
                }
            }
        }
        // The count covers only what was reported, which after a stop or a skip can be fewer than
        // the finds held.
        callback.onEnd(count);
    }

    public void release() {
        stopped = true;
    }

    /** Drops the finds and the roots of this scan, so the next one looks them up anew. */
    public void finish() {
        synchronized (pending) {
            pending.clear();
        }
        if (resultStore != null) {
            resultStore.cachedRoots = null;
        }
    }
}
