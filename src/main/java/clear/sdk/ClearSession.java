/*
 * Holds one result shared by all tags: items maps each TrashInfo shown to the app to the
 * CacheRecord behind it, and status moves between idle, scanning, scan finished, clearing and
 * clear finished. State changes happen under the object's lock. Scans and cleans run on threads of
 * their own and report through callbacks, which fire outside the lock, on each callback's handler
 * when one was given. A run is only acted on while it is still the current task or cleaner, so
 * reports from a replaced or cancelled run are dropped.
 */
package clear.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.xxx.bbb.ResultSummaryInfo;
import com.xxx.bbb.i.IClear;
import com.xxx.bbb.i.trashclear.TrashCategory;
import com.xxx.bbb.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The engine behind IClear. A scan first brings the clean cloud's data up to date (when a cloud
 * is set), then runs a TrashScanTask and keeps what it reports, leaving out what the user's list
 * (CacheManager) holds; big files start unselected, all else selected. A clean deletes the
 * selected items and drops them from the result.
 */
public class ClearSession implements IClear {

    /**
     * One call on one callback, so fire() can run the same event for scan callbacks and clear
     * callbacks alike.
     */
    private interface Event<T> {
        void fire(T callback);
    }

    /**
     * Sets the order of getCategoryList; 323 is a category of its own, apart from 32.
     */
    private static final int[] CATEGORIES = {32, 323, 33, 34, 35, 36};

    private final Context context;
    private final Set<String> holders = new HashSet<String>();
    /**
     * Linked maps keep registration order, so callbacks fire in that order; registering the same
     * callback again only replaces its handler.
     */
    private final Map<ICallbackScan, Handler> scanCallbacks = new LinkedHashMap<ICallbackScan, Handler>();
    private final Map<ICallbackClear, Handler> clearCallbacks = new LinkedHashMap<ICallbackClear, Handler>();
    /**
     * The values are the scan's records, so clear() can drop entries by the records the cleaner
     * returns.
     */
    private final Map<TrashInfo, CacheRecord> items = new LinkedHashMap<TrashInfo, CacheRecord>();
    private int status = STATUS_IDLE;
    private TrashScanTask task;
    private TrashCleaner cleaner;

    /**
     * Relays the cleaner's events to every registered clear callback.
     */
    private final ICallbackClear clearFanOut = new ICallbackClear() {
        @Override
        public void onStart() {
            fire(clearCallbacks, ICallbackClear::onStart);
        }

        @Override
        public void onProgressUpdate(int progress, int max, String path) {
            fire(clearCallbacks, callback -> callback.onProgressUpdate(progress, max, path));
        }

        @Override
        public void onFinish(boolean isCanceled) {
            fire(clearCallbacks, callback -> callback.onFinish(isCanceled));
        }
    };

    ClearSession(Context context) {
        this.context = context;
    }

    synchronized void hold(String tag) {
        // A set, so holding the same tag twice needs only one destroy for it.
        holders.add(tag);
    }

    /** The category a trash type belongs to: 321, 322 and 324 to 32, 361 to 369 to 36. */
    static int categoryOf(int type) {
        // Types below 100, and 323, are already categories; the rest drop their last digit, for
        // example 362 / 10 = 36.
        return type == 323 || type < 100 ? type : type / 10;
    }

    @Override
    public synchronized void registerCallback(ICallbackScan scanCallback, ICallbackClear clearCallback, Handler handler) {
        if (scanCallback != null) {
            // A null handler means that events run on whatever thread fires them.
            scanCallbacks.put(scanCallback, handler);
        }
        if (clearCallback != null) {
            clearCallbacks.put(clearCallback, handler);
        }
    }

    @Override
    public synchronized void unregisterCallback(ICallbackScan scanCallback, ICallbackClear clearCallback) {
        scanCallbacks.remove(scanCallback);
        clearCallbacks.remove(clearCallback);
    }

    /** The last tag to let go stops the engine and drops its result. */
    @Override
    public void destroy(String tag) {
        synchronized (this) {
            holders.remove(tag);
            // Other tags still hold the engine, so it keeps running.
            if (!holders.isEmpty()) {
                return;
            }
        }
        // Called outside the lock; each of these takes the lock itself.
        cancelScan();
        cancelClear();
        synchronized (this) {
            items.clear();
            task = null;
            status = STATUS_IDLE;
        }
    }

    @Override
    public synchronized boolean isScanFinished() {
        // A finished clean still leaves a result, so a new clean can start from it.
        return status == STATUS_SCAN_FINISHED || status == STATUS_CLEAR_FINISHED;
    }

    @Override
    public synchronized int getStatus() {
        return status;
    }

    @Override
    public synchronized ResultSummaryInfo getResultInfo() {
        ResultSummaryInfo info = new ResultSummaryInfo();
        for (TrashInfo item : items.keySet()) {
            info.size += item.size;
            // Unselected items, such as big files, count toward size but not toward selectedSize.
            info.selectedSize += item.isSelected ? item.size : 0;
        }
        return info;
    }

    @Override
    public synchronized List<TrashInfo> getClearList() {
        List<TrashInfo> list = new ArrayList<TrashInfo>();
        for (TrashInfo item : items.keySet()) {
            if (item.isSelected) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public synchronized List<TrashInfo> getTrashList() {
        return new ArrayList<TrashInfo>(items.keySet());
    }

    @Override
    public synchronized List<TrashCategory> getCategoryList() {
        List<TrashCategory> list = new ArrayList<TrashCategory>();
        for (int type : CATEGORIES) {
            TrashCategory category = getCategory(type);
            // Categories that have no items are left out.
            if (category.count > 0) {
                list.add(category);
            }
        }
        return list;
    }

    private synchronized TrashCategory getCategory(int type) {
        TrashCategory category = new TrashCategory();
        category.type = type;
        for (TrashInfo item : items.keySet()) {
            // Items are grouped by categoryOf, so a 362 item counts toward category 36.
            if (categoryOf(item.type) == type) {
                category.count++;
                category.size += item.size;
                category.selectedSize += item.isSelected ? item.size : 0;
            }
        }
        return category;
    }

    @Override
    public void scan() {
        final TrashScanTask scanTask;
        synchronized (this) {
            // Refused while a scan or clean is running; otherwise the result starts over empty.
            if (status == STATUS_SCANNING || status == STATUS_CLEARING) {
                return;
            }
            items.clear();
            status = STATUS_SCANNING;
            // The new task becomes current at once, so every report from an earlier task fails
            // isCurrent().
            scanTask = task = new TrashScanTask(context);
            scanTask.reporter = new TaskReporter(scanTask);
            scanTask.setListener(() -> fire(scanCallbacks, ICallbackScan::onStart));
        }
        new Thread(() -> runScan(scanTask), "clear-scan").start();
    }

    private void runScan(TrashScanTask scanTask) {
        CacheDbUpdater updater = new CloudCacheDbUpdater(context);
        // The cloud update is only tried when a client id is set, and is skipped if the scan was
        // already cancelled.
        if (!TextUtils.isEmpty(updater.getClientId()) && !scanTask.isCancelled()) {
            updater.updateByPaths(new CacheDbUpdater.UpdateRequest());
        }
        scanTask.startScan();
        // stops the scanners that a cancel reached before they existed
        scanTask.release();
        // Any result other than 1 is reported as cancelled.
        final boolean cancelled = scanTask.getResult() != 1;
        synchronized (this) {
            // A newer scan or a destroy has replaced this task, so its end is not announced.
            if (task != scanTask) {
                return;
            }
            status = STATUS_SCAN_FINISHED;
        }
        fire(scanCallbacks, callback -> callback.onAllTaskEnd(cancelled));
    }

    /** Stops a running scan; what it found so far stands as the result. */
    @Override
    public void cancelScan() {
        TrashScanTask scanTask;
        synchronized (this) {
            if (status != STATUS_SCANNING) {
                return;
            }
            scanTask = task;
            // Status moves on at once, but the task stays current, so runScan still fires
            // onAllTaskEnd when its thread returns.
            status = STATUS_SCAN_FINISHED;
        }
        scanTask.cancel();
    }

    @Override
    public void clear() {
        final TrashCleaner trashCleaner;
        final List<CacheRecord> selected = new ArrayList<CacheRecord>();
        synchronized (this) {
            // Only a finished scan or clean leaves a result to clean from.
            if (!isScanFinished()) {
                return;
            }
            for (Map.Entry<TrashInfo, CacheRecord> entry : items.entrySet()) {
                if (entry.getKey().isSelected) {
                    // The selection is taken now; changes to isSelected made later do not affect
                    // this clean.
                    selected.add(entry.getValue());
                }
            }
            status = STATUS_CLEARING;
            // cleaner marks the current clean, and cancelClear nulls it so this thread's end
            // leaves the status alone.
            trashCleaner = cleaner = new TrashCleaner(context);
        }
        new Thread(() -> {
            clearFanOut.onStart();
            List<CacheRecord> cleaned = trashCleaner.clean(selected, clearFanOut, true);
            synchronized (this) {
                // Removing through the values view drops every entry whose record the cleaner
                // returned, even after a cancel.
                items.values().removeAll(cleaned);
                // Only the current cleaner sets clear finished; after cancelClear the status stays
                // scan finished.
                if (cleaner == trashCleaner) {
                    cleaner = null;
                    status = STATUS_CLEAR_FINISHED;
                }
            }
            // onFinish fires even after a cancel, passing the cleaner's own cancelled flag.
            clearFanOut.onFinish(trashCleaner.isCancelled());
        }, "clear-clean").start();
    }

    /** Stops a running clean; the scan's result stands again, less what the clean deleted. */
    @Override
    public void cancelClear() {
        TrashCleaner trashCleaner;
        synchronized (this) {
            trashCleaner = cleaner;
            // No clean is running, so there is nothing to stop.
            if (trashCleaner == null) {
                return;
            }
            cleaner = null;
            status = STATUS_SCAN_FINISHED;
        }
        trashCleaner.cancel();
    }

    /** Runs the event for each callback, on its handler or else right here. */
    private <T> void fire(Map<T, Handler> callbacks, Event<T> event) {
        List<Map.Entry<T, Handler>> targets;
        synchronized (this) {
            // The map is copied under the lock so that callbacks run without it, and a callback
            // may register or unregister while events are firing.
            targets = new ArrayList<Map.Entry<T, Handler>>(new LinkedHashMap<T, Handler>(callbacks).entrySet());
        }
        for (Map.Entry<T, Handler> target : targets) {
            final T callback = target.getKey();
            Runnable runnable = () -> event.fire(callback);
            if (target.getValue() == null) {
                runnable.run();
            } else {
                // A posted event runs later on the handler's thread, not before fire() returns.
                target.getValue().post(runnable);
            }
        }
    }

    /** Takes one scan task's reports while that task is the current one and not cancelled. */
    private class TaskReporter implements ScanTaskBase.Reporter {
        private final TrashScanTask scanTask;
        private final CacheManager userList;

        TaskReporter(TrashScanTask scanTask) {
            this.scanTask = scanTask;
            this.userList = CacheManager.getInstance(context);
        }

        private boolean isCurrent() {
            synchronized (ClearSession.this) {
                // Locked on the session, so task is read consistently with scan() and destroy().
                return task == scanTask && !scanTask.isCancelled();
            }
        }

        @Override
        public void reportStep(int type) {
            if (isCurrent()) {
                // The category's sizes are those collected so far.
                final TrashCategory category = getCategory(type);
                fire(scanCallbacks, callback -> callback.onSingleTaskEnd(type, category.size, category.selectedSize));
            }
        }

        @Override
        public void reportProgress(int progress, int max, String desc) {
            if (isCurrent()) {
                fire(scanCallbacks, callback -> callback.onProgressUpdate(progress, max, desc));
            }
        }

        @Override
        public void reportItem(CacheRecord record) {
            // Items the user's list holds are never shown, whether by the record's own flag, a
            // prefix or an exact path; the ignored-prefix test applies only to APK finds (34).
            if (record.enabled || userList.matchesPrefix(record.path) || userList.matchesExactPath(record.path)
                    || (record.type == 34 && userList.matchesIgnoredPrefix(record.path))) {
                return;
            }
            final TrashInfo info = new TrashInfo();
            info.type = record.type;
            info.path = record.secondaryPath;
            info.desc = !TextUtils.isEmpty(record.text) ? record.text : !TextUtils.isEmpty(record.label) ? record.label : record.path;
            info.packageName = record.packageName;
            info.size = record.size;
            info.isSelected = record.type != 35;
            final ResultSummaryInfo total;
            final TrashCategory category;
            synchronized (ClearSession.this) {
                // Tested under the same lock as the put, so an item is only added while its task
                // is current.
                if (!isCurrent()) {
                    return;
                }
                items.put(info, record);
                // Totals are taken under the same lock as the put, so the numbers sent include
                // this item.
                total = getResultInfo();
                category = getCategory(categoryOf(record.type));
            }
            fire(scanCallbacks, callback -> callback.onFoundJunk(total.size, total.selectedSize, info));
            // The per-category event goes out only for items that are tied to a package.
            if (info.packageName != null) {
                fire(scanCallbacks, callback -> callback.onFoundJunk(category.count, category.size, category.selectedSize, info));
            }
        }
    }
}
