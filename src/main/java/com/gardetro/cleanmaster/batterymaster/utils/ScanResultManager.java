/*
 * Listens to AppScanner and turns a successful scan into a list of apps proposed for power saving.
 * Each scanned app gets a SelectAppInfo with a random saving estimate. Whitelisted apps are marked
 * unselected, and only the others are kept in selectedApps, whose size is sent as a push
 * notification. restartScan clears that list, registers this object and starts a new scan.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.util.Log;

import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.utils.PushNotifier;
import com.qihoo.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanResultManager implements AppScanner.ScanListener {
    private static ScanResultManager instance = null;
    private List<ScanAppInfo> scanAppInfos;

    public static ScanResultManager getInstance() {
        if (instance == null) {
            instance = new ScanResultManager();
        }
        return instance;
    }

    // 数据缓存部分

    private ArrayList<SelectAppInfo> selectedApps = new ArrayList<>();

    /**
     * Returning true on event 1 unregisters after one successful scan, which is why restartScan
     * registers again. A failure event returns false, so the listener keeps waiting.
     */
    @Override
    public boolean onScanEvent(int event, List<ScanAppInfo> data) {
        if (1 == event) {
            if (data != null && data.size() != 0) {
                Log.d("ShengD_ScanResult", "data.size():" + data.size());
                processScanResult(data);
            }
            return true;
        }
        return false;
    }

    private void processScanResult(List<ScanAppInfo> data) {
        scanAppInfos = data;
        Log.d("ShengD_ScanResult", "mScanAppInfoList.size():" + scanAppInfos.size());
        if (scanAppInfos != null && scanAppInfos.size() != 0) {
            List<String> whitelist = WhitelistManager.loadWhitelist();
            for (ScanAppInfo appInfo : scanAppInfos) {
                SelectAppInfo selectAppInfo = new SelectAppInfo();
                selectAppInfo.appName = appInfo.appName;
                selectAppInfo.pkgName = appInfo.pkgName;
                // The estimate is a random value offset by 3.
                selectAppInfo.powerSaveTime = RandomUtils.nextInt(10) + 3;
                if (whitelist != null && whitelist.contains(appInfo.pkgName)) {
                    selectAppInfo.selectStatus = false;
                } else {
                    selectAppInfo.selectStatus = true;
                    // Whitelisted apps are built but dropped; only selected apps reach
                    // selectedApps and the notification count.
                    selectedApps.add(selectAppInfo);
                }
            }
            PushNotifier.getInstance().pushIfInTimeRange(CleanApplication.getContext(), "" + selectedApps.size(), 1003);
        }
    }

    /**
     * Clearing first stops repeated scans from piling up entries. addListener skips duplicates, so
     * calling this many times registers once.
     */
    public void restartScan() {
        if (null != selectedApps){
            selectedApps.clear();
        }
        AppScanner.getInstance().addListener(this);
        AppScanner.getInstance().startScan(CleanApplication.getContext());
    }
}
