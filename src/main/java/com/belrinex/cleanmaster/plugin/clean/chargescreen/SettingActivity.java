/*
 * A settings screen with four toggle rows for the charge screen: the master switch, the
 * full-charge alert, WiFi, and news/ad content. onCreate binds each row, loads its saved state
 * from Prefs or ChargeSwitches, and then shows or hides the dependent rows with
 * updateSwitchVisibility. onClick is the one listener for all four rows; it flips the clicked row
 * and writes the new value back. For the news row, ChargeContentFragment.pageIndex decides whether
 * the news setting or the ad setting is written.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.content.ChargeContentFragment;
import com.bralemex.qlockscreen.view.layout.CommonListRowSwitcher;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.ChargeSwitches;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.ChargeUtils;
import com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils.ToastHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends Activity implements View.OnClickListener {

    private CommonListRowSwitcher chargeSwitch;
    private CommonListRowSwitcher mandianSwitch;
    private CommonListRowSwitcher wifiSwitch;
    private CommonListRowSwitcher newsSwitch;

    /**
     * 充电首页设置
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除页面标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must be called before setContentView, because Android throws once
        // content has been added, so this order must stay.
        super.onCreate(savedInstanceState);
        // Drops the window's default background drawable, so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(PluginResources.layout.settingactivity);
        // Any Throwable during binding is printed and swallowed. If one row fails, the rows after
        // it stay unbound, and updateSwitchVisibility may not run.
        try {
            //充电首页总开关
            chargeSwitch = (CommonListRowSwitcher) findViewById(PluginResources.id.charge_switch);
            chargeSwitch.setTitleText(getString(PluginResources.string.charge_switch_title));
            chargeSwitch.setOnClickListener(this);
            // The default is true, so if the key has never been written, the master row shows as
            // on. The cast relies on Prefs returning a value of the default's type.
            boolean state = true;
            chargeSwitch.setChecked((boolean) Prefs.get(this, "SP_CHARGE_SCREEN_SWITCH", state));

            //满电提醒
            mandianSwitch = (CommonListRowSwitcher) findViewById(PluginResources.id.mandian_switch);
            mandianSwitch.setTitleText(getString(PluginResources.string.mandian_switch_title));
            mandianSwitch.setOnClickListener(this);
            mandianSwitch.setChecked(ChargeSwitches.isFullAlertEnabled());

            //WiFi开关
            wifiSwitch = (CommonListRowSwitcher) findViewById(PluginResources.id.wifi_switch);
            wifiSwitch.setTitleText(PluginResources.string.wifi_switcher);
            wifiSwitch.setOnClickListener(this);
            wifiSwitch.setChecked(ChargeSwitches.isWifiSwitch());

            //充电内容-资讯设置
            newsSwitch = (CommonListRowSwitcher) findViewById(PluginResources.id.news_switch);
            newsSwitch.setOnClickListener(this);
            newsSwitch.setTitleText(PluginResources.string.ad_switcher_title);
            newsSwitch.setChecked(ChargeSwitches.getNewsSwitch());
            // Must come after all four rows are assigned, because it dereferences mandianSwitch,
            // newsSwitch and wifiSwitch.
            updateSwitchVisibility();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 如果充电首页关闭，相关功能无效
     */
    private void updateSwitchVisibility() {
        // Reads the enabled state through ChargeUtils, not the Prefs key read in onCreate. It is
        // called only from onCreate, so visibility reflects the state when the screen was created.
        if (!ChargeUtils.isChargeScreenEnabled()) {
            mandianSwitch.setVisibility(View.GONE);
            newsSwitch.setVisibility(View.GONE);
            wifiSwitch.setVisibility(View.GONE);
        } else {
            mandianSwitch.setOnClickListener(this);
            mandianSwitch.setVisibility(View.VISIBLE);
            newsSwitch.setVisibility(View.VISIBLE);
            // The wifi row gets GONE in both branches, so this method never reveals it.
            wifiSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点击开关状态
     */
    @Override
    public void onClick(View v) {
        // In each branch, checked is the state before the click. The row is set to !checked, and
        // the same negated value is persisted.
        int id = v.getId();
        if (id == PluginResources.id.charge_switch) {
            boolean checked = chargeSwitch.isChecked();
            chargeSwitch.setChecked(!checked);
            // For example, if the row was on, checked is true, "close" is reported and false is
            // stored.
            if (checked) {
                StatsReporter.reportMore(this, "close", "chongdian");
            } else {
                StatsReporter.reportMore(this, "open", "chongdian");
            }
            Prefs.put(this, "SP_CHARGE_SCREEN_SWITCH", !checked);
        } else if (id == PluginResources.id.mandian_switch) {
            boolean checked = mandianSwitch.isChecked();
            mandianSwitch.setChecked(!checked);
            // Turning the alert on also shows a toast and plays the alert sound. Turning it off
            // only disables it.
            if (!checked) {
                ChargeSwitches.enableFullAlert();
                ToastHelper.show(this, PluginResources.string.mandian_toast, Toast.LENGTH_SHORT);
                ChargeUtils.playAlertSound(this);
            } else {
                ChargeSwitches.disableFullAlert();
            }
        } else if (id == PluginResources.id.wifi_switch) {
            boolean checked = wifiSwitch.isChecked();
            wifiSwitch.setChecked(!checked);
            ChargeSwitches.setWifiSwitch(!checked);
        } else if (id == PluginResources.id.news_switch) {
            boolean checked = newsSwitch.isChecked();
            newsSwitch.setChecked(!checked);
            // The current day of month is stored on every toggle of the news row, whichever
            // direction it goes.
            ChargeSwitches.setMainpageDate(getDayOfMonth());
            // A pageIndex of 1 routes the toggle to the news setting; any other value routes it to
            // the ad setting.
            if (ChargeContentFragment.pageIndex == 1) {
                Map<String, String> items = new HashMap<>();
                ChargeSwitches.setMainpageNews(!checked);
                if (!checked) {
                    items.put("action", "open");
                } else {
                    items.put("action", "close");
                }
            } else {
                Map<String, String> items = new HashMap<>();
                ChargeSwitches.setMainpageAd(!checked);
                if (!checked) {
                    items.put("action", "open");
                } else {
                    items.put("action", "close");
                }
            }
            // The new-flag is set to the new switch state on both paths.
            ChargeSwitches.setNewsNewFlag(!checked);
        }
    }

    /**
     * 获取当前号数
     */
    private long getDayOfMonth() {
        // Uses the device's default time zone and calendar, and returns 1 to 31 widened to long.
        // On the 5th it returns 5.
        long current = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    /**
     * 关闭acitivity的animation
     */
    @Override
    public void startActivity(Intent intent) {
        // Passing 0, 0 right after starting turns off the enter and exit animations for every
        // activity started from this screen.
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back reports "set_close" before finishing, instead of using the default back handling.
        StatsReporter.reportChargeScreen(this, "set_close", "", "");
        this.finish();
    }
}
