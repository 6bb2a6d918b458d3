package com.belrinex.cleanmaster.plugin.clean.popup;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.gardetro.storage.Prefs;
import com.gardetro.whitelist.WhitelistChecker;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.ui.WifiRemindPopupTransitActivity;
import com.belrinex.plugin.weather.workmanager.WorkRequestBuilder;
import com.belrinex.plugin.weather.workmanager.WorkScheduler;
import com.qihoo.utils.net.NetworkUtils;

public class WifiPopupHelper {
    //准备启动页面
    public static void showWifiPopup(String wifiName, int wifiSignal, int wifiSpeed) {
        // Uses the plugin application context. The three values become the extras wifi_name,
        // wifi_signal and wifi_speed for the transit page.
        Context context = CleanPluginApplication.getAppContext();
        Intent intent = new Intent(context, WifiRemindPopupTransitActivity.class);
        intent.putExtra("wifi_name", wifiName);
        intent.putExtra("wifi_signal", wifiSignal);
        intent.putExtra("wifi_speed", wifiSpeed);
        // setFlags replaces any flags instead of adding to them. NEW_TASK is needed because the
        // context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Log.d("WiFiRemindPopup", "[WIFI弹窗循环任务]-准备打开wifi提醒弹窗页面");
        WhitelistChecker.canHandle(context, intent, 2131099648);
    }
    /**
     * 距离上次展示大于了一天
     * 将之前保存的今日已展示次数清零
     */
    public static void resetDailyCountIfExpired() {
        long currentTime = System.currentTimeMillis();
        long latestShowTime = (long) Prefs.get("KEY_WIFI_POPUP_LATEST_SHOW_TIME", 0L);
        // Same rolling 24 h window as the desktop popup. It runs when the task is scheduled
        // and on each periodic run.
        if (currentTime - latestShowTime >= 24 * 60 * 60 * 1000) {
            Log.d("WiFiRemindPopup", "[WIFI弹窗]-距离最后一次弹窗时间已超过1天，将已展示次数清零");
            Prefs.put("KEY_WIFI_POPUP_SHOWED_TIMES_IN_ONE_DAY", 0);
        }
    }
    
    /**
     * Interval, maximum and switch are captured once here, so later changes to those prefs take
     * effect only on the next call.
     */
    public static void scheduleWifiPopup() {
        resetDailyCountIfExpired();
        // These are final so the anonymous Runnable can capture them. The defaults are 60 minutes,
        // 6 shows per day, and the switch on.
        final int intervalTime = (int) Prefs.get("KEY_WIFI_POPUP_INTERVAL_TIME", 60);
        final int maxShowTimes = (int) Prefs.get("KEY_MAX_WIFI_POPUP_TIMES_PER_DAY", 6);
        final boolean cloudSwitch = (boolean) Prefs.get("KEY_WIFI_POPUP_SWITCH_STATE", true);//默认打开云控
        Log.d("WiFiRemindPopup", "[WIFI弹窗循环任务]-最大次数" + maxShowTimes);
        Log.d("WiFiRemindPopup", "[WIFI弹窗循环任务]-时间间隔" + intervalTime + "分钟");
        Log.d("WiFiRemindPopup", "[WIFI弹窗循环任务]-云控开关状态" + cloudSwitch);
        // When the switch is off, this call schedules nothing.
        if (cloudSwitch) {
            Log.d("WiFiRemindPopup", "[WIFI弹窗]-开启循环任务");
            // For example, the default of 60 minutes gives a period of 3,600,000 ms. The long
            // literal keeps the product from overflowing int.
            WorkRequestBuilder workRequest = new WorkRequestBuilder()
                    .setTag("WiFiRemind")
                    .setInterval(intervalTime * 60 * 1000L)
                    .setPeriodic(true)
                    .setTask(new Runnable() {
                        @Override
                        public void run() {
                            //满足条件就弹窗
                            WifiPopupHelper.resetDailyCountIfExpired();
                            // This runs on every periodic run, so the counter is re-read after the
                            // possible reset on the line above.
                            int showedTimesInOneDay = (int) Prefs.get("KEY_WIFI_POPUP_SHOWED_TIMES_IN_ONE_DAY", 0);
                            Log.d("WiFiRemindPopup", "[WIFI弹窗循环任务]-已展示次数" + showedTimesInOneDay);
                            Log.d("WiFiRemindPopup", "[WIFI弹窗循环任务]-连接WIFI状态" + NetworkUtils.isWifiConnected(CleanPluginApplication.getAppContext()));
                            Log.d("WiFiRemindPopup", "[WIFI弹窗循环任务]-ActivityNum数量" + CleanPluginApplication.getForegroundCount());
                            // All three must hold: WiFi connected, a foreground count of zero or
                            // less (none of the app's activities counted as in front), and shows
                            // today below the captured maximum.
                            if (NetworkUtils.isWifiConnected(CleanPluginApplication.getAppContext()) && CleanPluginApplication.getForegroundCount() <= 0 && showedTimesInOneDay < maxShowTimes) {
                                Log.d("WiFiRemindPopup", "[WIFI弹窗循环任务]-满足条件可以弹出");
                                // getConnectionInfo supplies the link speed in Mbps and the RSSI
                                // in dBm for the current network.
                                WifiManager wifiManager = (WifiManager) CleanPluginApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                //获取网速
                                int linkSpeed = wifiInfo.getLinkSpeed();
                                //获取信号强度
                                int rssi = wifiInfo.getRssi();
                                // The argument order matches showWifiPopup(name, signal, speed):
                                // rssi is the signal and linkSpeed is the speed.
                                WifiPopupHelper.showWifiPopup(NetworkUtils.getWifiName(CleanPluginApplication.getAppContext()), rssi, linkSpeed);
                            }
                        }
                    });
            WorkScheduler.getInstance().schedule(workRequest);
        }
    }
}
