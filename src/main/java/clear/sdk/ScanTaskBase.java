package clear.sdk;

import android.content.Context;

import com.xxx.bbb.utils.StorageDeviceUtils;

import java.util.ArrayList;

/**
 * A scan task: what it scans (scanTypes, null for all), where its findings go (reporter) and
 * whether it was cancelled. setResult keeps 1 for a finished scan and 0 for a cancelled one.
 */
public abstract class ScanTaskBase {

    public interface Reporter {
        void reportStep(int type);

        void reportProgress(int progress, int max, String desc);

        void reportItem(CacheRecord item);
    }

    /** The storage roots of the current scan, looked up once until cachedRoots is cleared. */
    public static class ResultStore {
        private final Context context;
        public ArrayList<String> cachedRoots;

        ResultStore(Context context) {
            this.context = context;
        }

        public ArrayList<String> getRoots() {
            if (cachedRoots == null) {
                cachedRoots = new ArrayList<String>();
                for (StorageDeviceUtils.StorageDevice device : StorageDeviceUtils.getAllStorageDeviceList(context, false)) {
                    cachedRoots.add(device.path);
                }
            }
            return cachedRoots;
        }
    }

    protected final Context context;
    protected String tag;
    protected int[] scanTypes;
    protected Object scanParams;
    protected ResultStore resultStore;
    protected Reporter reporter;
    private volatile boolean cancelled;
    private volatile int result = -1;

    public ScanTaskBase(Context context) {
        this.context = context;
    }

    protected void prepare() {
        result = -1;
        resultStore = new ResultStore(context);
    }

    protected void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the scan: the task returns early and its scanners stop. */
    public void cancel() {
        cancelled = true;
        release();
    }

    public void release() {
    }
}
