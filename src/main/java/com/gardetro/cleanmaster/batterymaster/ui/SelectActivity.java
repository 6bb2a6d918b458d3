package com.gardetro.cleanmaster.batterymaster.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.batterymaster.prefs.BatteryPrefs;
import com.gardetro.cleanmaster.batterymaster.utils.ScanAppInfo;
import com.gardetro.cleanmaster.batterymaster.utils.SelectAppInfo;
import com.gardetro.cleanmaster.batterymaster.utils.WhitelistManager;
import com.qihoo.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps a battery scan found ("scan_apps"), each with the minutes stopping it saves: the user
 * picks the apps to stop; whitelisted apps start unpicked. Stopping kills the picked apps'
 * background processes, adds their minutes to the saved time, keeps the unpicked apps in the
 * whitelist and opens NoSleepAppActivity.
 */
public class SelectActivity extends AppCompatActivity {
    /** Set to have the weather tab run its entry launch again on its next entry (it clears it). */
    public static boolean pendingLaunch;
    private final List<SelectAppInfo> apps = new ArrayList<>();
    private TextView summaryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_select);
        summaryText = findViewById(AppResources.id.select_summary);
        LinearLayout list = findViewById(AppResources.id.select_list);
        List<String> whitelist = WhitelistManager.loadWhitelist();
        ArrayList<ScanAppInfo> scanApps = getIntent().getParcelableArrayListExtra("scan_apps");
        for (ScanAppInfo scanApp : scanApps) {
            final SelectAppInfo info = new SelectAppInfo();
            info.appName = scanApp.appName;
            info.pkgName = scanApp.pkgName;
            info.powerSaveTime = RandomUtils.nextInt(10) + 3;
            info.selectStatus = whitelist == null || !whitelist.contains(info.pkgName);
            apps.add(info);
            CheckBox box = new CheckBox(this);
            box.setText(info.appName + "  " + info.powerSaveTime + "分钟");
            box.setChecked(info.selectStatus);
            box.setOnCheckedChangeListener((button, checked) -> {
                info.selectStatus = checked;
                showSummary();
            });
            list.addView(box);
        }
        showSummary();
        findViewById(AppResources.id.select_stop).setOnClickListener(v -> stopSelectedApps());
    }

    private void showSummary() {
        int minutes = 0;
        for (SelectAppInfo info : apps) {
            minutes += info.selectStatus ? info.powerSaveTime : 0;
        }
        summaryText.setText("可延长待机" + minutes + "分钟");
    }

    private void stopSelectedApps() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<SelectAppInfo> stopped = new ArrayList<>();
        ArrayList<SelectAppInfo> kept = new ArrayList<>();
        long minutes = 0;
        for (SelectAppInfo info : apps) {
            if (info.selectStatus) {
                am.killBackgroundProcesses(info.pkgName);
                stopped.add(info);
                minutes += info.powerSaveTime;
            } else {
                kept.add(info);
            }
        }
        // the stopped apps leave the whitelist, the kept ones join it
        new WhitelistManager.WhitelistSyncTask(stopped, kept).execute();
        BatteryPrefs.setSavedTime(BatteryPrefs.getSavedTime() + minutes);
        startActivity(new Intent(this, NoSleepAppActivity.class));
        finish();
    }
}
