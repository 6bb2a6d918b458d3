package clear.sdk;

import android.content.Context;

import com.xxx.bbb.i.IClear;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Deletes trash items from storage. */
public class TrashCleaner {

    private final Context context;
    private volatile boolean cancelled;

    public TrashCleaner(Context context) {
        this.context = context;
    }

    /**
     * Deletes each item's file or folder and returns the items deleted. With recycle set their
     * paths go to RecycleDb for the next cloud update. No items: nothing to do.
     */
    public List<CacheRecord> clean(List<CacheRecord> items, IClear.ICallbackClear callback, boolean recycle) {
        List<CacheRecord> cleaned = new ArrayList<CacheRecord>();
        if (items == null) {
            return cleaned;
        }
        RecycleDb recycleDb = recycle ? new RecycleDb(context) : null;
        try {
            for (int i = 0; i < items.size() && !cancelled; i++) {
                CacheRecord item = items.get(i);
                if (callback != null) {
                    callback.onProgressUpdate(i, items.size(), item.secondaryPath);
                }
                if (delete(new File(item.secondaryPath))) {
                    cleaned.add(item);
                    if (recycleDb != null) {
                        recycleDb.add(item.path);
                    }
                }
            }
        } finally {
            if (recycleDb != null) {
                recycleDb.close();
            }
        }
        return cleaned;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Deletes a file, or a folder with all it holds; true when it is gone. */
    static boolean delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        return file.delete() || !file.exists();
    }
}
