package clear.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A trash item found by a scan, a rule line, or an entry of the user's list (CacheManager). path is
 * relative to the storage root it lies on (the key the user's list and the rules use);
 * secondaryPath is the absolute path on disk. enabled marks an item the user's list holds.
 */
public class CacheRecord implements Cloneable {
    public int type;
    public ArrayList<String> packages;
    public String packageName;
    public String path;
    public String secondaryPath;
    public String suffix;
    public String label;
    public String key;
    public String text;
    public String extra;
    public boolean enabled;
    public boolean preserved;
    public boolean allChildren;
    public long size;
    public List<CacheRecord> children;
    public int minValue;
    public int maxValue;
    public int level = 1;
    public int numericKey;
    public int textId;

    /** A record of something found on storage: path relative to its root, file where it lies. */
    static CacheRecord of(int type, String path, File file, long size) {
        CacheRecord record = new CacheRecord();
        record.type = type;
        record.path = path;
        record.secondaryPath = file.getAbsolutePath();
        record.size = size;
        return record;
    }

    public CacheRecord copy() throws CloneNotSupportedException {
        CacheRecord copy = (CacheRecord) clone();
        if (packages != null) {
            copy.packages = new ArrayList<String>(packages);
        }
        return copy;
    }

    /** A leaf is wholly in the user's list when it is enabled; a parent when all its children are. */
    public void refresh() {
        if (children == null || children.isEmpty()) {
            allChildren = enabled;
            return;
        }
        allChildren = true;
        for (CacheRecord child : children) {
            allChildren &= child.allChildren;
        }
    }

    /** A parent's size is the sum of its children's. */
    public void finish() {
        if (children != null && !children.isEmpty()) {
            size = 0;
            for (CacheRecord child : children) {
                size += child.size;
            }
        }
    }

    /** Orders the bounds so that minValue is not above maxValue. */
    public void normalize() {
        if (minValue > maxValue) {
            int max = minValue;
            minValue = maxValue;
            maxValue = max;
        }
    }
}
