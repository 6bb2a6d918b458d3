package com.gardetro.cleanmaster.batterymaster.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Paces a scan result for the screen: on the main thread, one onItemScanned per index from start
 * to end, stepMs apart, then onScanFinished one step later. A listener returning true is removed.
 */
public class ProgressTracker {
    private static final ProgressTracker instance = new ProgressTracker();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ProgressListener> listeners = new ArrayList<>();

    public static ProgressTracker getInstance() {
        return instance;
    }

    public synchronized void addListener(ProgressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    public void startTracking(final List<ScanAppInfo> apps, int start, int end, long stepMs) {
        for (int i = start; i <= end; i++) {
            final int index = i;
            handler.postDelayed(() -> notifyListeners(apps, index), (i - start) * stepMs);
        }
        handler.postDelayed(() -> notifyListeners(apps, -1), (end - start + 1) * stepMs);
    }

    /** index -1: the finish. */
    private synchronized void notifyListeners(List<ScanAppInfo> apps, int index) {
        for (ProgressListener listener : new ArrayList<>(listeners)) {
            if (index < 0 ? listener.onScanFinished(apps, true) : listener.onItemScanned(apps, index)) {
                listeners.remove(listener);
            }
        }
    }

    public interface ProgressListener {
        boolean onItemScanned(List<ScanAppInfo> apps, int index);

        boolean onScanFinished(List<ScanAppInfo> apps, boolean success);
    }
}
