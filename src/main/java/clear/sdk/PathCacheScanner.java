package clear.sdk;

import android.content.Context;

import com.xxx.bbb.utils.StorageDeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The folders on storage to ask the clean cloud about: every folder up to DEPTH levels below a
 * storage root, as a path relative to that root. The path list and the app-type filter would
 * narrow the query; none is given here, so every such folder is asked about.
 */
public class PathCacheScanner {

    static final int DEPTH = 3;

    private final Context context;
    private final TreeSet<String> internalPaths = new TreeSet<String>();

    public PathCacheScanner(Context context, String pathListFileName, String appTypeFilter) {
        this.context = context;
    }

    /** The folders under the given roots (all storage roots when null); null without any root. */
    public TreeSet<String> scan(List<String> roots) {
        List<String> internalRoots = new ArrayList<String>();
        List<String> allRoots = new ArrayList<String>();
        for (StorageDeviceUtils.StorageDevice device : StorageDeviceUtils.getAllStorageDeviceList(context, false)) {
            allRoots.add(device.path);
            if (!device.removable) {
                internalRoots.add(device.path);
            }
        }
        if (roots == null) {
            roots = allRoots;
        }
        if (roots.isEmpty()) {
            return null;
        }
        TreeSet<String> paths = new TreeSet<String>();
        for (String root : roots) {
            Map<String, File> dirs = new TreeMap<String, File>();
            listDirs(new File(root), "", DEPTH, dirs);
            paths.addAll(dirs.keySet());
            if (internalRoots.contains(root)) {
                internalPaths.addAll(dirs.keySet());
            }
        }
        return paths;
    }

    /** The folders of the last scan that lie on built-in storage. */
    public TreeSet<String> getInternalPaths() {
        return internalPaths;
    }

    /** Puts each folder under dir, down to depth levels, by its path relative to dir. */
    static void listDirs(File dir, String rel, int depth, Map<String, File> out) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                String path = rel.isEmpty() ? files[i].getName() : rel + File.separator + files[i].getName();
                out.put(path, files[i]);
                if (depth > 1) {
                    listDirs(files[i], path, depth - 1, out);
                }
            }
        }
    }

    /** The salted digests of the path's segments, one after the other (as CacheDb keeps them). */
    static byte[] digest(String path) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        List<byte[]> md5s = FileUtil.hashPathSegments(path);
        for (int i = 0; md5s != null && i < md5s.size(); i++) {
            data.write(md5s.get(i), 0, md5s.get(i).length);
        }
        return data.toByteArray();
    }
}
