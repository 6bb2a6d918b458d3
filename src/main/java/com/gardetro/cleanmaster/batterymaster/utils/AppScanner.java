/*
 * Runs app scans one at a time through AppScanTask and passes the results to listeners. startScan
 * creates and executes the task with this scanner as its callback. onScanComplete clears the busy
 * flag, stores the result list and notifies listeners with event 1 on success or 2 on failure.
 * Each listener stays registered until its onScanEvent returns true. The class also reports
 * whether a named process is running, choosing how to check by SDK level.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.gardetro.cleanmaster.CleanApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描工具类，扫描设备上的应用并通知监听者
 */
public class AppScanner implements AppScanTask.ScanCallback {

    private AppScanTask scanTask;
    /**
     * True from task start until onScanComplete. While it is set, startScan returns without
     * starting another scan or notifying anyone.
     */
    private boolean scanning = false;
    /**
     * Wall-clock time of the last successful scan; a failed scan resets it to 0.
     */
    private long lastScanTime = 0;

    /**
     * Starts as an empty list and is replaced, not copied, by each callback's list. Listeners
     * receive this same object.
     */
    private List<ScanAppInfo> scanResults = new ArrayList<>();

    private List<ScanListener> listeners;

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static AppScanner instance = new AppScanner();
    }

    public static AppScanner getInstance() {
        return SingletonHolder.instance;
    }

    private AppScanner() {
        listeners = new ArrayList<>();
    }

    /**
     * The task gets the application context, so it does not hold the caller's Activity. A call
     * made while a scan is running starts nothing; registered listeners are still notified when
     * the running scan ends.
     */
    public void startScan(Context context) {
        if (scanning) {
            return;
        }
        if (canScan()) {
            scanning = true;
            scanTask = new AppScanTask(context.getApplicationContext(), this);
            scanTask.execute();
        } else {
            notifyListeners(1);
        }
    }

    /**
     * Null or empty names give false. SDK 26 and up search ps output, SDK 24 and 25 look for a
     * running service hosted by the process, and older releases ask AndroidProcesses for the
     * running app processes.
     */
    @SuppressLint("NewApi")
    public boolean isProcessRunning(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            return isRunningInPs(processName);
        } else if (sdkInt >= 24 && sdkInt < 26) {
            return isRunningInServices(processName);
        } else {
            return isRunningInProcesses(processName);
        }
    }

    /**
     * Needs an exact name match against the library's process list; a null or empty list gives
     * false.
     */
    private static boolean isRunningInProcesses(String processName) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = AndroidProcesses.getRunningAppProcessInfo(CleanApplication.getContext());
        if (runningAppProcessInfo != null && runningAppProcessInfo.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfo) {
                if (processName.equals(processInfo.processName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Finds only processes that currently host a running service. Integer.MAX_VALUE asks for the
     * whole list instead of a capped count.
     */
    @TargetApi(24)
    private static boolean isRunningInServices(String processName) {
        ActivityManager mActivityManager = (ActivityManager) CleanApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = mActivityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
            if (serviceInfo != null) {
                if (processName.equals(serviceInfo.process)) return true;
            }
        }
        return false;
    }

    /**
     * Matches by suffix of each trimmed ps line, so a name of "b" also matches a line ending in
     * "a.b". Any exception is printed and treated as not running. The finally block closes the
     * reader and destroys the process even after an early return.
     */
    private static boolean isRunningInPs(String processName) {
        BufferedReader in = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ps");
            in = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.endsWith(processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    @Override
    public void onScanComplete(List<ScanAppInfo> result, boolean success) {
        // Cleared before notifying, so a listener can call startScan from its callback and really
        // start a new scan.
        scanning = false;
        // The list is stored even on failure, so listeners handling event 2 see whatever the task
        // returned.
        scanResults = result;
        if (success) {
            lastScanTime = System.currentTimeMillis();
            notifyListeners(1);
        } else {
            lastScanTime = 0;
            notifyListeners(2);
        }
    }

    /**
     * Null and already registered listeners are ignored, so registering again before every scan
     * does no harm.
     */
    public synchronized void addListener(ScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /**
     * Synchronized with add and remove. Removing through the iterator lets a listener that returns
     * true drop out without breaking the loop; listeners should unsubscribe this way inside the
     * callback.
     */
    private synchronized void notifyListeners(int event) {
        Iterator<ScanListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ScanListener scanListener = iterator.next();
            if (scanListener.onScanEvent(event, scanResults)) {
                iterator.remove();
            }
        }
    }

    private boolean canScan() {
        return true;
    }

    public interface ScanListener {

        /**
         * 处理扫描事件
         *
         * @param event 扫描事件类型，1 -- 成功，2 -- 失败
         * @return 是否要结束监听
         */
        boolean onScanEvent(int event, List<ScanAppInfo> data);
    }
}
