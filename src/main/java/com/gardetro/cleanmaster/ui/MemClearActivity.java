package com.gardetro.cleanmaster.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.batterymaster.utils.AppScanner;
import com.gardetro.cleanmaster.batterymaster.utils.ScanAppInfo;
import com.gardetro.cleanmaster.batterymaster.utils.WhitelistManager;

import java.util.List;

/**
 * The memory clean: stops the apps running in the background the way the battery saver does (its
 * scan finds them, apps on its whitelist are kept), shows how many it stopped, and returns to its
 * caller 2 s later. Extra isDialog shows it as a dialog over the caller.
 */
public class MemClearActivity extends Activity implements AppScanner.ScanListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("isDialog", false)) {
            setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        resultText = findViewById(AppResources.id.mem_clear_text);
        AppScanner.getInstance().addListener(this);
        AppScanner.getInstance().startScan(this);
    }

    protected int getLayoutId() {
        return AppResources.layout.activity_mem_clear;
    }

    /** The scan's result (event 1: success, 2: failure, which stops nothing). */
    @Override
    public boolean onScanEvent(int event, List<ScanAppInfo> apps) {
        int stopped = 0;
        if (event == 1 && apps != null) {
            List<String> whitelist = WhitelistManager.loadWhitelist();
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ScanAppInfo app : apps) {
                if (whitelist == null || !whitelist.contains(app.pkgName)) {
                    am.killBackgroundProcesses(app.pkgName);
                    stopped++;
                }
            }
        }
        resultText.setText(getString(AppResources.string.mem_clear_result, stopped));
        setResult(RESULT_OK);
        handler.postDelayed(this::finish, 2000);
        return true;
    }

    @Override
    protected void onDestroy() {
        AppScanner.getInstance().removeListener(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
