package clear.sdk;

import android.content.Context;

import com.xxx.bbb.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Looks at the folders near the storage roots: a folder of an app that is gone (Android/data or
 * Android/obb, type 33) and a folder the clean cloud knows (CacheDb; its category is the type, e.g.
 * 323 ad junk, 322 cache). A folder inside one already found is not reported again. results holds
 * the absolute paths of the folders found, which the all-disk scan leaves out.
 */
public class PathScanTask {

    public final Set<String> results = Collections.synchronizedSet(new HashSet<String>());
    private final List<CacheRecord> found = new ArrayList<CacheRecord>();
    private final Context context;
    private final ScanRules rules;
    private int[] types;
    private ScanCallback callback;
    private List<String> excluded;
    private ScanSession session;
    private ArrayList<String> roots;
    private final List<String[]> folders = new ArrayList<String[]>();
    private volatile boolean stopped;

    public PathScanTask(Context context, CacheManager cacheManager, ScanRules rules) {
        this.context = context;
        this.rules = rules;
    }

    /** The trash scan tells its listener itself; nothing here has more to tell. */
    public void setListener(ScanListener listener) {
    }

    public void init(Object params, int[] types, ScanCallback callback) {
        this.types = types;
        this.callback = callback;
    }

    public void setup(List<StorageDeviceUtils.StorageDevice> devices, ArrayList<String> roots, List<String> excluded,
                      ScanSession session) {
        this.roots = roots;
        this.excluded = new ArrayList<String>(excluded);
        this.session = session;
    }

    /** Lists the folders to look at, parents before their children. */
    public void start() {
        for (String root : roots) {
            Map<String, File> dirs = new TreeMap<String, File>();
            PathCacheScanner.listDirs(new File(root), "", PathCacheScanner.DEPTH, dirs);
            for (String rel : dirs.keySet()) {
                folders.add(new String[]{root, rel});
            }
        }
    }

    public void run() {
        callback.onStart();
        List<String> foundDirs = new ArrayList<String>();
        for (int i = 0; i < folders.size() && !stopped; i++) {
            String rel = folders.get(i)[1];
            File dir = new File(folders.get(i)[0], rel);
            callback.onProgress(i, folders.size(), rel);
            if (isUnder(dir.getAbsolutePath(), foundDirs) || isUnder(rel, excluded)) {
                continue;
            }
            CacheRecord record = find(rel, dir);
            if (record != null && TrashScanTask.isScanEnabled(types, record.type) && session.markReported(record.secondaryPath)) {
                foundDirs.add(record.secondaryPath);
                results.add(record.secondaryPath);
                found.add(record);
                callback.onItemFound(record);
            }
        }
        callback.onEnd(found.size());
    }

    private CacheRecord find(String rel, File dir) {
        String[] parts = rel.split(File.separator);
        if (parts.length == 3 && parts[0].equalsIgnoreCase("Android")
                && (parts[1].equalsIgnoreCase("data") || parts[1].equalsIgnoreCase("obb"))
                && !AccessChecker.isAccessible(context, parts[2])) {
            CacheRecord record = CacheRecord.of(33, rel, dir, CacheFileUtil.sizeOf(dir));
            record.packageName = parts[2];
            record.packages = new ArrayList<String>();
            record.packages.add(parts[2]);
            return record;
        }
        CacheRecords.CacheItem item = rules.findCacheItem(rel);
        if (item == null || item.baseInfo == null) {
            return null;
        }
        CacheRecord record = CacheRecord.of(item.baseInfo.category, rel, dir, CacheFileUtil.sizeOf(dir));
        record.text = item.desc;
        return record;
    }

    /** Whether path is one of the given paths or lies inside one. */
    static boolean isUnder(String path, List<String> parents) {
        for (String parent : parents) {
            if (path.equals(parent) || path.startsWith(parent + File.separator)) {
                return true;
            }
        }
        return false;
    }

    public List<CacheRecord> getResults() {
        return found;
    }

    /** The all-disk scan reads results itself; nothing more is handed to it. */
    public void setAllDiskScan(AllDiskScan allDiskScan) {
    }

    public void release() {
        stopped = true;
    }
}
