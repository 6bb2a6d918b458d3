/*
 * Shows a settings screen with one image toggle bound to the "SP_PULL_OUT_SWITCH" preference,
 * which reads as true when unset. onCreate draws the toggle from the stored value. Each tap flips
 * that value, reports an event through StatsReporter and redraws from the value read back. The
 * back arrow reports its own event and finishes, and transitions play without animation.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.pullout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class PulloutSettingActivity extends Activity {
    private ImageView switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.layout.activity_pullout_setting);
        switchButton = (ImageView) findViewById(PluginResources.id.iv_switch_btn);
        // A stored true is drawn with the off-button drawable and false with the on-button
        // drawable, and the click handler keeps the same mapping.
        if ((boolean) Prefs.get(this, "SP_PULL_OUT_SWITCH", true)) {
            switchButton.setImageResource(PluginResources.drawable.pullout_setting_off_btn);
        } else {
            switchButton.setImageResource(PluginResources.drawable.pullout_setting_on_btn);
        }
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = (boolean) Prefs.get(PulloutSettingActivity.this, "SP_PULL_OUT_SWITCH", true);
                Prefs.put(PulloutSettingActivity.this, "SP_PULL_OUT_SWITCH", !flag);
                // The value is read back from storage instead of reusing !flag, so the image and
                // the "close" or "open" event follow what Prefs now holds.
                if ((boolean)Prefs.get(PulloutSettingActivity.this, "SP_PULL_OUT_SWITCH", true)) {
                    StatsReporter.reportMore(PulloutSettingActivity.this, "close", "badian");
                    switchButton.setImageResource(PluginResources.drawable.pullout_setting_off_btn);
                } else {
                    StatsReporter.reportMore(PulloutSettingActivity.this, "open", "badian");
                    switchButton.setImageResource(PluginResources.drawable.pullout_setting_on_btn);
                }
            }
        });
        findViewById(PluginResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportChargeSus(PulloutSettingActivity.this, "set_close", "", "");
                closeActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both animation arguments are replaced with 0, so any transition requested for this
        // activity is shown without animation.
        super.overridePendingTransition(0, 0);
    }

    private void closeActivity() {
        finish();
    }
}
