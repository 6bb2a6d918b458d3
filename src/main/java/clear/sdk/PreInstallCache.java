package clear.sdk;

import android.content.Context;

import java.io.File;

/** The last pre-install answer kept in a file; it counts for a day after it was fetched. */
public class PreInstallCache {

    private static final long VALID_MS = 24L * 60 * 60 * 1000;

    private final String path;
    private PreInstallInfo info;

    public PreInstallCache(Context context, String path) {
        this.path = path;
    }

    /** The kept answer while it counts, else null. */
    public byte[] read() {
        byte[] data = FileUtil.readFileBytes(path, null);
        PreInstallInfo kept = new PreInstallInfo();
        if (data == null || !ProtoCodec.decode(kept, data, 0, data.length)) {
            return null;
        }
        long age = System.currentTimeMillis() - kept.updateTime;
        return age >= 0 && age < VALID_MS && !kept.items.isEmpty() ? data : null;
    }

    public void set(PreInstallInfo info) {
        this.info = info;
    }

    public boolean save() {
        return info != null && new File(path).getParentFile().isDirectory() && FileUtil.writeFileBytes(path, info.toBytes());
    }
}
