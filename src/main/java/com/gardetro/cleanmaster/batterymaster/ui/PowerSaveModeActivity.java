/*
 * Wires three buttons to ModeManager. Balance and limit snapshot the live settings under the
 * snapshot's own key before loading and applying the preset, while restore loads that snapshot.
 * After each apply, the summary line is rebuilt from the live settings, not from the mode just
 * applied. A setting the system refused therefore shows its real value.
 */
package com.gardetro.cleanmaster.batterymaster.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.batterymaster.utils.Mode;
import com.gardetro.cleanmaster.batterymaster.utils.ModeManager;

/**
 * The power modes: the settings now in force, and the balance and limit modes to apply. Applying
 * one first saves the settings it replaces under "mode.now", which restore applies again.
 */
public class PowerSaveModeActivity extends AppCompatActivity {
    private final ModeManager modeManager = new ModeManager();
    private TextView currentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_power_save_mode);
        currentText = findViewById(AppResources.id.mode_current);
        findViewById(AppResources.id.mode_balance).setOnClickListener(v -> applyPreset("mode.balance"));
        findViewById(AppResources.id.mode_limit).setOnClickListener(v -> applyPreset("mode.limit"));
        findViewById(AppResources.id.mode_restore).setOnClickListener(v -> apply(modeManager.loadMode("mode.now")));
        showCurrentMode();
    }

    private void applyPreset(String key) {
        Mode now = modeManager.buildCurrentMode(this);
        // Saving before applying is what lets restore go back. Pressing a preset twice saves the
        // settings the first press left, so restore then returns to those.
        modeManager.saveMode(now.mKEY, now.toString());
        apply(modeManager.loadMode(key));
    }

    private void apply(Mode mode) {
        // A null mode is only reported by a toast: nothing is applied and the summary stays as it
        // was.
        if (mode == null) {
            Toast.makeText(this, "没有可恢复的设置", Toast.LENGTH_SHORT).show();
            return;
        }
        modeManager.applyMode(mode);
        showCurrentMode();
    }

    private void showCurrentMode() {
        Mode mode = modeManager.buildCurrentMode(this);
        // Brightness -1 reads as automatic and any other value as a percentage. The timeout is
        // shown in seconds, as the mode holds it.
        currentText.setText("亮度" + (mode.mBR == -1 ? "自动" : mode.mBR + "%") + "  屏幕超时" + mode.mSCTimer
                + "秒  WiFi" + onOff(mode.mWIFI) + "  蓝牙" + onOff(mode.mBT) + "  同步" + onOff(mode.mSYNC)
                + "  触摸反馈" + onOff(mode.mFB));
    }

    private static String onOff(boolean on) {
        return on ? "开" : "关";
    }
}
