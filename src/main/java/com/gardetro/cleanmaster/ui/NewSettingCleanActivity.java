/*
 * Wires three rows to the plug-in's setting screens, each started by class name through a shared
 * helper, plus a back button that closes the page.
 */
package com.gardetro.cleanmaster.ui;

import android.content.Intent;
import android.os.Bundle;

import com.gardetro.cleanmaster.AppResources;

/**
 * The settings: one row for each of the plug-in's setting screens (persistent notification,
 * unplug reminder, morning greeting).
 */
public class NewSettingCleanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_new_setting);
        findViewById(AppResources.id.setting_back).setOnClickListener(v -> finish());
        open(AppResources.id.setting_long_notice, "com.belrinex.cleanmaster.plugin.clean.ui.LongNoticeSettingActivity");
        open(AppResources.id.setting_pullout, "com.belrinex.cleanmaster.plugin.clean.chargescreen.pullout.PulloutSettingActivity");
        open(AppResources.id.setting_life, "com.belrinex.cleanmaster.plugin.clean.lifenews.activity.LifeSettingActivity");
    }

    private void open(int rowId, final String screen) {
        // The screen is named as a string and set on this app's package, so the class must exist
        // in this app at run time; nothing checks it before the tap.
        findViewById(rowId).setOnClickListener(v -> startActivity(new Intent().setClassName(this, screen)));
    }
}
