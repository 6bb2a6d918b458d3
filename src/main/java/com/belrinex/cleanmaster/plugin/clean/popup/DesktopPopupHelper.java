/*
 * Rate-limits a desktop popup that is launched from the application context through a transit
 * activity. resetDailyCountIfExpired zeroes the shown-today counter once 24 hours have passed
 * since the last show time. showIfAllowed checks the counter against the daily maximum, then
 * checks the interval since the last show, before calling launchTransitActivity with the action as
 * an extra. Apart from that reset, this class only reads the counter and last-show keys.
 */
package com.belrinex.cleanmaster.plugin.clean.popup;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gardetro.storage.Prefs;
import com.gardetro.whitelist.WhitelistChecker;
import com.belrinex.cleanmaster.plugin.clean.ui.DesktopPopupTransitActivity;
import com.qihoo.utils.ContextUtils;

public class DesktopPopupHelper {

    /**
     * 启动中转页面
     */
    public static void launchTransitActivity(String action) {
        // This is an application context, not an activity, which is why FLAG_ACTIVITY_NEW_TASK is
        // required below.
        Context context = ContextUtils.getAppContext();
        Intent intent = new Intent(context, DesktopPopupTransitActivity.class);
        intent.putExtra("launch_action", action);
        // NO_HISTORY keeps the transit page off the back stack once the user leaves it, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Log.d("DesktopPopup", "[桌面插屏] 启动中转页...");
        // The intent goes to WhitelistChecker.canHandle rather than startActivity, and the result
        // is ignored.
        WhitelistChecker.canHandle(context, intent, 2131099648);
    }

    /**
     * 距离上次展示大于了一天
     * 将之前保存的今日已展示次数清零
     */
    public static void resetDailyCountIfExpired() {
        long currentTime = System.currentTimeMillis();
        long latestShowTime = (long) Prefs.get("KEY_DESKTOP_POPUP_LATEST_SHOW_TIME", 0L);
        // This is a rolling window from the last show, not a calendar day: a show at 20:00 is
        // reset at 20:00 the next day. A stored 0 (never shown) always triggers the reset.
        if (currentTime - latestShowTime >= 24 * 60 * 60 * 1000) {
            Log.d("DesktopPopup", "当前时刻距最近一次展示时刻已超过1天，将已展示次数清零...");
            Prefs.put("KEY_DESKTOP_POPUP_SHOWED_TIMES_IN_ONE_DAY", 0);
        }
    }

    /**
     * 如果允许就展示桌面插屏
     */
    public static void showIfAllowed(String action) {
        long currentTime = System.currentTimeMillis();
        int showedTimesInOneDay = (int) Prefs.get("KEY_DESKTOP_POPUP_SHOWED_TIMES_IN_ONE_DAY", 0);
        // With the default of 0, an unconfigured maximum makes 0 < 0 false, so nothing is shown.
        int maxShowTimesInOneDay = (int) Prefs.get("KEY_MAX_DESKTOP_POPUP_TIMES_PER_DAY", 0);
        Log.d("DesktopPopup", "[桌面插屏] 已展示次数: " + showedTimesInOneDay);
        Log.d("DesktopPopup", "[桌面插屏] 最多允许展示次数: " + maxShowTimesInOneDay);
        if (showedTimesInOneDay < maxShowTimesInOneDay) {
            int intervalTimeInMinute = (int) Prefs.get("KEY_DESKTOP_POPUP_INTERVAL_TIME", 0);
            long latestShowTime = (long) Prefs.get("KEY_DESKTOP_POPUP_LATEST_SHOW_TIME", 0L);
            Log.d("DesktopPopup", "[桌面插屏] 上一次展示时刻: " + latestShowTime);
            Log.d("DesktopPopup", "[桌面插屏] 当前时刻" + currentTime);
            // A stored 0 means never shown, so the interval check is skipped. With an interval of
            // 30, the limit is 1,800,000 ms; a show 10 minutes ago (600,000 ms) blocks this one.
            if (latestShowTime != 0 && currentTime - latestShowTime < intervalTimeInMinute * 60 * 1000L) {
                // 距离上次展示未超过间隔分钟数则不展示
                Log.d("DesktopPopup", "[桌面插屏] 距离上次展示尚未超过" + intervalTimeInMinute + "分钟，忽略此次操作场景");
            } else {
                Log.d("DesktopPopup", "[桌面插屏] 距离上次展示已经超过" + intervalTimeInMinute + "分钟，启动桌面插屏中转页");
                launchTransitActivity(action);
            }
        }
    }

}
