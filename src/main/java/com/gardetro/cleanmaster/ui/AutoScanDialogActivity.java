package com.gardetro.cleanmaster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.gardetro.cleanmaster.AppResources;

/**
 * The auto scan's result, which the unlock popup opens: how much junk the background scan found
 * (extra "Size", bytes), "clean" opening the app's clean page, and close. shown tells the popup
 * that the page came up.
 */
public class AutoScanDialogActivity extends Activity {
    public static boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = true;
        setContentView(AppResources.layout.activity_auto_scan_dialog);
        String size = Formatter.formatFileSize(this, getIntent().getLongExtra("Size", 0L));
        ((TextView) findViewById(AppResources.id.auto_scan_size)).setText(getString(AppResources.string.auto_scan_found, size));
        findViewById(AppResources.id.auto_scan_clean).setOnClickListener(v -> {
            MainActivity.start(this);
            finish();
        });
        findViewById(AppResources.id.close).setOnClickListener(v -> finish());
    }
}
