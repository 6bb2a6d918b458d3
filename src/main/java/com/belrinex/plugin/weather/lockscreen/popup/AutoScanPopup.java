/*
 * A popup strategy of priority 10 that works from the status and results of one cleaner created
 * per instance. tryAutoScan checks a stored notice switch, a stored daily time window and the
 * last-scan date, then cancels a finished scan whose selected size is zero. checkCondition follows
 * its own path: it rejects when a scan was recorded today, and otherwise it lets showDialog decide
 * whether to launch AutoScanDialogActivity. Each refusal is reported through StatsReporter with
 * its own code.
 */
package com.belrinex.plugin.weather.lockscreen.popup;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.gardetro.cleanmaster.ui.AutoScanDialogActivity;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.storage.Prefs;
import com.gardetro.whitelist.WhitelistChecker;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.clean.sdk.ClearSdkFactory;
import com.belrinex.cleanmaster.plugin.clean.utils.TimeUtils;
import com.qihoo.appstore.util.DeviceStateUtils;
import com.qihoo.utils.ContextUtils;
import com.belrinex.plugin.weather.lockscreen.PopStrategy;
import com.xxx.bbb.ResultSummaryInfo;
import com.xxx.bbb.i.IClear;

public class AutoScanPopup extends PopStrategy {
  private IClear cleaner;

  public AutoScanPopup() {
    // The cleaner is created eagerly in the constructor, so each popup instance owns exactly one,
    // and every status and result check below reads from it.
    cleaner = ClearSdkFactory.create(CleanPluginApplication.getAppContext(), "LockScreeReceiver");
  }

  @Override public int getPriority() {
    return 10;
  }

  @Override protected boolean checkCondition() {
    return canShow(ContextUtils.getContext());
  }

  public void tryAutoScan() {
    boolean open =
        (boolean) Prefs.get(CleanPluginApplication.getAppContext(), "SP_NOTICE_RUBBISH", true);
    if (!open) {
      return;
    }

    if (!isInScanWindow()) {
      return;
    }

    if (wasScannedRecently()) {
      return;
    }
    // 如果扫描到的垃圾为空，则结束扫描进程
    cancelScanIfEmpty();
  }

  /**
   * 判断是否在定时范围内
   */
  private boolean isInScanWindow() {
    String currentTime = TimeUtils.getCurrentTime("HH:mm:ss");
    String startTime = (String) Prefs.get(CleanPluginApplication.getAppContext(), "SP_AUTO_SCAN_START_TIME", "11:00:00");
    // When nothing is stored, the window is 11:00:00 to 24:00:00; the current time is formatted as
    // HH:mm:ss so it matches these stored values.
    String endTime = (String) Prefs.get(CleanPluginApplication.getAppContext(), "SP_AUTO_SCAN_END_TIME", "24:00:00");

    return TimeUtils.isWithinRange(currentTime, startTime, endTime);
  }

  private void cancelScanIfEmpty() {
    Log.e("AutoScanLog", "mAllCleanHelper.getStatus() = " + cleaner.getStatus());
    // A status of 0 with an unfinished scan returns here, and the next check returns for any other
    // unfinished scan, so only a finished scan gets past both.
    if (cleaner.getStatus() == 0 && !cleaner.isScanFinished()) {
      return;
    }

    boolean isFinished = cleaner.isScanFinished();

    if (!isFinished) {
      return;
    }

    ResultSummaryInfo summaryInfo = cleaner.getResultInfo();

    // 上次扫描结果
    long lastTotalSize = summaryInfo.size;

    // Only selectedSize is tested. For example, a nonzero size with a selectedSize of 0 still
    // cancels the scan.
    if (summaryInfo.selectedSize == 0) {
      cleaner.cancelScan();
    }
  }

  /**
   * 与上次自动扫描时间比较
   */
  private boolean wasScannedRecently() {
    String lastScanTime =
        (String) Prefs.get(CleanPluginApplication.getAppContext(), "SP_AUTO_SCAN_TIME", "0");
    // The stored value "0" means no scan has been recorded. Any other value counts as recent only
    // when TimeUtils.isSameDay matches it with today's date.
    if (!"0".equals(lastScanTime)) {
      return TimeUtils.isSameDay(TimeUtils.getCurrentDate(), lastScanTime);
    }

    return false;
  }

  private boolean canShow(Context context) {
    // The recency check runs first, so when a scan was recorded today, showDialog and all of its
    // reports are skipped.
    return !wasScannedRecently() && showDialog(context);
  }

  private boolean isPhoneInCall() {
    TelephonyManager tm =
        (TelephonyManager) CleanPluginApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
  }

  private boolean showDialog(Context context) {

    // An unfinished scan is reported with code 1 and refused before the listen event is reported.
    if (!cleaner.isScanFinished()) {
      StatsReporter.reportWindowAdError(context, "show_no", "1");

      return false;
    }
    StatsReporter.reportWindowAd(context, "listen_zdsm", "zdsm", null);

    ResultSummaryInfo summaryInfo = cleaner.getResultInfo();
    long lastTotalSize = summaryInfo.selectedSize;

    // A zero selected size refuses without reporting a code.
    if (lastTotalSize == 0) {
      return false;
    }

    // The uptime must exceed 1,800,000 ms (30 * 60 * 1000), that is thirty minutes since boot. The
    // app must also have no foreground count, and popups must not be blocked.
    if (SystemClock.elapsedRealtime() > 30 * 60 * 1000L
        && CleanPluginApplication.getForegroundCount() == 0 && !DeviceStateUtils.isPopupBlocked(context)) {
      Intent i = new Intent(context, AutoScanDialogActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
          | Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
          | Intent.FLAG_ACTIVITY_NO_ANIMATION);
      // The dialog receives the full size, while the gate above tested selectedSize.
      i.putExtra("Size", summaryInfo.size);
      // The start request goes through WhitelistChecker.canStart, and the numeric id is passed
      // along unchanged.
      WhitelistChecker.instance.canStart(context, i, 2131099648);
      // The static shown flag is read right after the start request. If it is still false, code 3
      // is reported; otherwise it is reset to false for the next attempt.
      if (!AutoScanDialogActivity.shown) {
        StatsReporter.reportWindowAdError(context, "show_no", "3");
      } else {
        AutoScanDialogActivity.shown = false;
      }
      // Reaching the launch branch returns true whether or not shown was set.
      return true;
    }

    // Codes 5 and 4 are checked independently, so one call can report both. A refusal caused by
    // uptime alone reports neither code unless a foreground count or a call is present.
    if (CleanPluginApplication.getForegroundCount() > 0) {
      StatsReporter.reportWindowAdError(context, "show_no", "5");
    }

    if (isPhoneInCall()) {
      StatsReporter.reportWindowAdError(context, "show_no", "4");
    }

    return false;
  }

  @Override protected String getPopName() {
    return "AutoScan";
  }
}
