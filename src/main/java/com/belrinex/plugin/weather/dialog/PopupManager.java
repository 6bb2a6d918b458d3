/*
 * Schedules and shows weather popups. A check repeats every minute and finds the registered popups
 * whose time range contains the current time. It asks each of them to fetch data when its daily
 * count and today's cache allow, then shows the cached payload of the highest-priority enabled
 * popup on the main thread. Fetched payloads reach the cache later, through saveCacheAsync, so
 * data requested on one pass is normally shown on a later pass. Shared state lives in one
 * SharedPreferences file: per-range show counts that are cleared on a new day, and a last-popup
 * timestamp that keeps popups at least five minutes apart.
 */
package com.belrinex.plugin.weather.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Pair;

import com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils.AsyncTask;
import com.belrinex.plugin.weather.dialog.popup.DayTipPopup;
import com.belrinex.plugin.weather.dialog.popup.ForecastPopup;
import com.belrinex.plugin.weather.dialog.popup.NightTipPopup;
import com.belrinex.plugin.weather.dialog.popup.Popup;
import com.belrinex.plugin.weather.dialog.popup.VideoForecastPopup;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.thread.ThreadUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PopupManager implements Runnable {
    private static PopupManager instance;
    /**
     * Popups keyed by getKey(); a popup whose key repeats replaces the earlier entry.
     */
    private Map<String, Popup> popups;
    private Handler handler;
    private SharedPreferences prefs;

    /**
     * Creates the instance on first call; the constructor reads the application context through
     * ContextUtils, so that context must already be available.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    private PopupManager() {
        popups = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
        prefs = ContextUtils.getContext().getSharedPreferences("WeatherDialogPopupManager", Context.MODE_PRIVATE);

        // The video popup is registered only on Android 8.0 (API 26) and later; on older releases
        // it is never checked or requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VideoForecastPopup videoForecastPopup = new VideoForecastPopup();
            popups.put(videoForecastPopup.getKey(), videoForecastPopup);
        }

        ForecastPopup forecastPopup = new ForecastPopup();
        popups.put(forecastPopup.getKey(), forecastPopup);


        Popup dayTipPopup = new DayTipPopup();
        popups.put(dayTipPopup.getKey(), dayTipPopup);

        Popup nightTipPopup = new NightTipPopup();
        popups.put(nightTipPopup.getKey(), nightTipPopup);
    }

    /**
     * Posts a task with no delay that runs one check and then reposts itself after 60,000 ms, so
     * checks repeat once a minute; every call to this method starts another such loop.
     */
    public void startPeriodicCheck() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                runCheck();
                ThreadUtils.postDelayed(this, 1000 * 60);
            }
        }, 0);
    }

    /**
     * Runs this object's run() through the imported AsyncTask.execute helper; the display step
     * posts to the main looper by itself.
     */
    public void runCheck() {
        AsyncTask.execute(this);
    }

    /**
     * One cache file per popup and time range: the key plus start hour, end hour, start minute and
     * end minute, so two ranges of one popup never share a file. The count keys in getShownCount
     * follow the same pattern.
     */
    private static File getCacheFile(Context context, String name, Popup.TimeRange timeRange) {
        String fileName = String.format(Locale.getDefault(), "PopupManager_data_%s_%d_%d_%d_%d.cache", name, timeRange.getStartHour(), timeRange.getEndHour(), timeRange.getStartMinute(), timeRange.getEndMinute());
        File cacheFile = new File(context.getCacheDir(), fileName);
        return cacheFile;
    }

    public void saveCacheAsync(String popupKey, Popup.TimeRange timeRange, String content) {
        AsyncTask.execute(() -> writeCache(popupKey, timeRange, content));
    }

    /**
     * Replaces any earlier file for the same popup and range; the file's modification time then
     * marks the day the data arrived, which requestPopups checks with DateUtils.isToday. Errors
     * are printed and dropped.
     */
    private static void writeCache(String popupKey, Popup.TimeRange timeRange, String content) {
        Context context = ContextUtils.getContext();

        File cacheFile = getCacheFile(context, popupKey, timeRange);
        try {
            cacheFile.delete();
            cacheFile.createNewFile();
            cacheFile.setLastModified(System.currentTimeMillis());
            BufferedWriter writer = new BufferedWriter(new FileWriter(cacheFile));
            writer.write(content);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        showDuePopups();
    }

    /**
     * The daily reset runs first, so today's counts are back at zero before requestPopups compares
     * them with the limits.
     */
    private void showDuePopups() {
        // 0. 重置次日数据
        resetDailyCountsIfNewDay();

        // 1. 获取所有满足时间条件的弹窗及时间段，并按 priority 逆序
        List<Pair<Popup, Popup.TimeRange>> duePopups = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        for (Map.Entry<String, Popup> entry : popups.entrySet()) {
            Popup popup = entry.getValue();
            // Only hour and minute are overwritten, so these keep today's date plus the seconds
            // and milliseconds of the moment they were created, just after now. With the strict
            // comparison a popup is not yet due during its start minute: for a 06:00 start and now
            // at 06:00:20, nowStart is 06:00:20 plus a few milliseconds, which is not before now.
            // During the end minute it is still due.
            Calendar nowStart = Calendar.getInstance();
            Calendar nowStop = Calendar.getInstance();
            for (Popup.TimeRange interval : popup.getTimeRanges()) {
                nowStart.set(Calendar.HOUR_OF_DAY, interval.getStartHour());
                nowStart.set(Calendar.MINUTE, interval.getStartMinute());
                nowStop.set(Calendar.HOUR_OF_DAY, interval.getEndHour());
                nowStop.set(Calendar.MINUTE, interval.getEndMinute());
                if (now.compareTo(nowStart) > 0 && now.compareTo(nowStop) < 0) {
                    duePopups.add(new Pair<Popup, Popup.TimeRange>(popup, interval));
                }
            }
        }
        // Highest priority first: DayTip 200, Forecast 110, VideoForecast 100, NightTip 90.
        // Collections.sort is stable, so equal priorities keep the HashMap's unspecified iteration
        // order.
        Collections.sort(duePopups, (o1, o2) -> comparePriority(o1, o2));

        // 2. 请求当前满足条件的弹窗的数据
        requestPopups(duePopups);

        // 3. 选择有数据的弹窗、且优先级最高的一个弹窗进行提醒
        showCachedPopup(duePopups);
    }

    /**
     * Returns a negative value when o1 has the higher priority, which reverses natural order so
     * larger priorities sort first.
     */
    private static int comparePriority(Pair<Popup, Popup.TimeRange> o1, Pair<Popup, Popup.TimeRange> o2) {
        if (o1.first.getPriority() == o2.first.getPriority()) {
            return 0;
        } else if (o1.first.getPriority() > o2.first.getPriority()) {
            return -1;
        } else {
            return 1;
        }
    }

    private void requestPopups(List<Pair<Popup, Popup.TimeRange>> duePopups) {
        Context context = ContextUtils.getContext();
        for (Pair<Popup, Popup.TimeRange> pair : duePopups) {
            Popup popup = pair.first;
            Popup.TimeRange timeRange = pair.second;
            File cacheFile = getCacheFile(context, popup.getKey(), timeRange);
            boolean needToRequest = true;


            // A request is made only while today's count for this range is below the popup's limit
            // for it, and no cache file for the range was modified today. A limit of 0 or less
            // therefore never requests.
            needToRequest = getShownCount(popup, timeRange) < popup.getDailyLimit(timeRange);
            if (needToRequest) {
                // 当日展示超过限定次数; || 当天存在有效缓存
                needToRequest = !(cacheFile.exists() && DateUtils.isToday(cacheFile.lastModified()));
            }
            // The boolean requestData returns is ignored; a popup that declines is simply asked
            // again on the next check.
            if (needToRequest) popup.requestData(this, timeRange);
        }
    }

    private void showCachedPopup(List<Pair<Popup, Popup.TimeRange>> showPopups) {
        Context context = ContextUtils.getContext();
        long lastPopupTime = getLastPopupTime();
        // Nothing is shown within five minutes on either side of the stored time, which also
        // covers a stored time up to five minutes in the future. The reset stores 00:00:01, so
        // after midnight the first popup waits until about 00:05:01.
        if (Math.abs(System.currentTimeMillis() - lastPopupTime) < 1000 * 60 * 5) {
            return;
        }

        Popup showPopup = null;
        String cacheContent = null;
        // Walks the list in priority order and stops at the first popup that has a cache file, is
        // enabled and reads without error; a disabled popup keeps its file for a later pass.
        for (Pair<Popup, Popup.TimeRange> pair : showPopups) {
            Popup popup = pair.first;
            Popup.TimeRange timeRange = pair.second;
            File cacheFile = getCacheFile(context, popup.getKey(), timeRange);
            if (!cacheFile.exists()) {
                continue;
            }
            if (!popup.isEnabled()) {
                continue;
            }
            try {
                BufferedReader reader = new BufferedReader(new FileReader(cacheFile));
                // Only the first line is read; the payloads written by the popups here come from
                // JSONObject.toString() or Gson, which escape newlines, so each fits on one line.
                cacheContent = reader.readLine();
                reader.close();
                showPopup = popup;
                // The count and the last-popup time are recorded before display, even if
                // onDataReceived then decides to show nothing.
                incrementShownCount(popup, timeRange);
                prefs.edit().putLong("last_popup_time", System.currentTimeMillis()).apply();
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Deleting in finally consumes the cache both on success and on a read error, so
                // each payload is offered once and a failing file does not block the next
                // candidate.
                cacheFile.delete();
            }
        }
        // 切换到主线程显示弹窗
        if (showPopup != null) {
            Popup finalShowPopup = showPopup;
            String finalCacheContent = cacheContent;
            // onDataReceived starts dialogs and activities, so it is posted to the main looper
            // instead of running on the worker thread.
            handler.post(() -> displayContent(finalShowPopup, finalCacheContent));
        }
    }

    private static void displayContent(Popup showPopup, String cacheContent) {
        showPopup.onDataReceived(cacheContent);
    }

    /**
     * A last-popup time of 0 (no popup yet) or from an earlier day clears every popup_count_ key.
     * It then stores today at 00:00:01, with the current milliseconds left in place, so the reset
     * runs once per day.
     */
    private void resetDailyCountsIfNewDay() {
        if (!DateUtils.isToday(getLastPopupTime())) {
            List<String> keysInCount = new ArrayList<>();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getKey().startsWith("popup_count_")) {
                    keysInCount.add(entry.getKey());
                }
            }

            SharedPreferences.Editor editor = prefs.edit();
            for (String s : keysInCount) editor.remove(s);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);
            editor.putLong("last_popup_time", calendar.getTimeInMillis());
            editor.apply();
        }
    }

    /**
     * A missing key counts as 0, which is also the state after the daily reset.
     */
    private int getShownCount(Popup popup, Popup.TimeRange timeRange) {
        String key = String.format(Locale.getDefault(), "popup_count_%s_%d_%d_%d_%d", popup.getKey(), timeRange.getStartHour(), timeRange.getEndHour(), timeRange.getStartMinute(), timeRange.getEndMinute());
        return prefs.getInt(key, 0);
    }

    private void incrementShownCount(Popup popup, Popup.TimeRange timeRange) {
        String key = String.format(Locale.getDefault(), "popup_count_%s_%d_%d_%d_%d", popup.getKey(), timeRange.getStartHour(), timeRange.getEndHour(), timeRange.getStartMinute(), timeRange.getEndMinute());
        int count = prefs.getInt(key, 0);
        prefs.edit().putInt(key, count + 1).apply();
    }

    private long getLastPopupTime() {
        return prefs.getLong("last_popup_time", 0L);
    }
}
