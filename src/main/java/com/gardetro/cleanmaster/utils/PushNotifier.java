package com.gardetro.cleanmaster.utils;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.RemoteViews;

import com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.ui.PushActivity;
import com.gardetro.common.DateUtil;
import com.gardetro.whitelist.WhitelistChecker;

public class PushNotifier {
    /**
     * volatile together with the double check in getInstance makes sure a second thread never sees
     * a half-built instance.
     */
    private static volatile PushNotifier instance;

    private PushNotifier() {}

    public static PushNotifier getInstance() {
        if (instance == null) {
            synchronized (PushNotifier.class) {
                if (instance == null) {
                    instance = new PushNotifier();
                }
            }
        }
        return instance;
    }

    private NotificationManager notificationManager;
    /**
     * This field is shared by all three show methods and replaced on each call.
     */
    private RemoteViews mContentView;

    /**
     * Wi-Fi 提醒
     * @param context
     * @param ssidStr
     */
    public void showWifiNotification(Context context, String ssidStr) {
        String wifiDesc = "已安全连接" + ssidStr;
        Intent toIntent = new Intent(Intent.ACTION_MAIN);
        toIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        toIntent.setClass(context, SplashActivity.class);
        toIntent.putExtra("type","wifiPushClick");
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The request code comes from uptime and is cast to int, so each post gets its own
        // PendingIntent. FLAG_CANCEL_CURRENT replaces an older one only if the codes match.
        PendingIntent pi = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                toIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,createNotificationChannel2(context,"wifiPush","WIFI通知","连接WIFI进行通知"));
        // From API 24 the notification is marked as a group summary in group "group". Older
        // versions get the same content without grouping.
        if (Build.VERSION.SDK_INT >= 24) {
            mBuilder.setSmallIcon(AppResources.drawable.notiflogo)
                    .setTicker(context.getString(AppResources.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("wifi安全连接")
                    .setContentText(wifiDesc)
                    .setGroupSummary(true)
                    .setGroup("group")
                    .setAutoCancel(true)
                    .setContentIntent(pi);
        } else {
            mBuilder.setSmallIcon(AppResources.drawable.notiflogo)
                    .setTicker(context.getString(AppResources.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("wifi安全连接")
                    .setContentText(wifiDesc)
                    .setAutoCancel(true)
                    .setContentIntent(pi);
        }
        mContentView = new RemoteViews(context.getPackageName(), AppResources.layout.notification_push_view_wifi);
        String descStr = "已安全连接<font color=\"#3C7EFB\"><b>" + ssidStr + "</b></font>";
        mContentView.setTextViewText(AppResources.id.wifi_push_title, Html.fromHtml(descStr));
        mBuilder.setCustomContentView(mContentView);
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id 1001 matches the case in dispatchPush and the pushId in cancelNotification.
        // Posting again replaces the current Wi-Fi notification.
        notificationManager.notify(1001, mBuilder.build());
        StatsReporter.reportNotificationBar(context, "show", "wifi");

    }

    /**
     * 发现微信垃圾
     * @param context
     */
    public void showWxNotification(Context context, String wx) {
        String wxDesc = "发现" + wx + "微信垃圾";
        Intent toIntent = new Intent(Intent.ACTION_MAIN);
        toIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        toIntent.setClass(context, SplashActivity.class);
        toIntent.putExtra("tag","wx_push");
        toIntent.putExtra("type","wxPushClick");
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pi = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                toIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,createNotificationChannel2(context,"wxPush","微信垃圾提醒","提醒扫描微信垃圾"));
        if (Build.VERSION.SDK_INT >= 24) {
            mBuilder.setSmallIcon(AppResources.drawable.notiflogo)
                    .setTicker(context.getString(AppResources.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("发现微信垃圾")
                    .setContentText(wxDesc)
                    .setGroupSummary(true)
                    .setGroup("group")
                    .setAutoCancel(true)
                    .setContentIntent(pi);
        } else {
            mBuilder.setSmallIcon(AppResources.drawable.notiflogo)
                    .setTicker(context.getString(AppResources.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("发现微信垃圾")
                    .setContentText(wxDesc)
                    .setAutoCancel(true)
                    .setContentIntent(pi);
        }
        mContentView = new RemoteViews(context.getPackageName(), AppResources.layout.notification_push_view_wx);
        String descStr = "发现<font color=\"#FC6653\"><b>" + wx + "</b></font>微信垃圾";
        mContentView.setTextViewText(AppResources.id.wx_push_desc, Html.fromHtml(descStr));
        mBuilder.setCustomContentView(mContentView);
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id 1002 matches the WeChat case in dispatchPush and cancelNotification.
        notificationManager.notify(1002, mBuilder.build());
        StatsReporter.reportNotificationBar(context, "show","wxclean");
    }

    /**
     * 发现运行中的耗电应用
     * @param context
     * @param ele 耗电应用个数
     */
    public void showSdNotification(Context context, String ele) {
        String sdDesc = "发现" + ele + "款耗电应用";
        Intent toIntent = new Intent(Intent.ACTION_MAIN);
        toIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        toIntent.setClass(context, SplashActivity.class);
        toIntent.putExtra("tag","sd_push");
        toIntent.putExtra("type","sdPushClick");
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pi = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                toIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,createNotificationChannel2(context,"sdPush","发现后台耗电应用","发现后台耗电应用"));
        if (Build.VERSION.SDK_INT >= 24) {
            mBuilder.setSmallIcon(AppResources.drawable.notiflogo)
                    .setTicker(context.getString(AppResources.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("发现后台耗电")
                    .setContentText(sdDesc)
                    .setGroupSummary(true)
                    .setGroup("group")
                    .setAutoCancel(true)
                    .setContentIntent(pi);
        } else {
            mBuilder.setSmallIcon(AppResources.drawable.notiflogo)
                    .setTicker(context.getString(AppResources.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("发现后台耗电")
                    .setContentText(sdDesc)
                    .setAutoCancel(true)
                    .setContentIntent(pi);
        }
        mContentView = new RemoteViews(context.getPackageName(), AppResources.layout.notification_push_view_sd);
        String descStr = "发现<font color=\"#FC6653\"><b>" + ele + "</b></font>款耗电应用";
        mContentView.setTextViewText(AppResources.id.sd_push_title, Html.fromHtml(descStr));
        mBuilder.setCustomContentView(mContentView);
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id 1003 matches the battery-drain case in dispatchPush and cancelNotification.
        notificationManager.notify(1003, mBuilder.build());
        StatsReporter.reportNotificationBar(context, "show","eleconsumer");

    }

    /**
     * 8.0以上通道
     * @param context
     * @param channelId 通道ID
     * @param channelName 通道名
     * @param channelDescription 通道描述
     * @return
     */
    public String createNotificationChannel2(Context context, String channelId, String channelName, String channelDescription) {
        // Below Android O this stays null and no channel is created. The builder then posts
        // without a channel.
        String CHANNEL_ONE_ID = null;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CHANNEL_ONE_ID = channelId;
            String CHANNEL_ONE_NAME = channelName;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the id already exists, this call updates the name and description and keeps the
            // existing importance.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return CHANNEL_ONE_ID;
    }

    /**
     * 尝试展示activity
     */
    private void tryShowPushActivity(Context mContext) {
        boolean isShowActivity = false;
        String nowPushTime = (String) PreferenceUtil.get(mContext,"SP_NOW_PUSH_VIEW_TIME","0");
        // The default "0" means no page has been recorded yet, so the time gap does not apply.
        if (nowPushTime.equals("0")) {
            isShowActivity = true;
        } else {
            // 间隔单位为小时
            long intervalTime = DateUtil.getInterval(DateUtil.getNowTime(),nowPushTime,3600000);
            if ( intervalTime >= 2 ) isShowActivity = true;
        }
        if (isShowActivity) {
            // Every check must pass: screen on and unlocked, no activity of this app counted as
            // open, no call in progress, not landscape, and on another app's launcher when that
            // check is turned on.
            if (isScreenOnAndUnlocked(mContext) && CleanApplication.getActivityCount() <= 0 && isPhoneIdle(mContext) && isPortrait(mContext) && isOnLauncher(mContext)) {
                int pushId = (int) PreferenceUtil.get(mContext,"SP_NEWEST_PUSH_VIEW_ID",0);
                String pushStr = (String) PreferenceUtil.get(mContext,"SP_NEWEST_PUSH_VIEW_STR","cleanApp");
                // A value of 0 is the default and means no push has been saved to show.
                if (pushId != 0) {
                    Intent it = new Intent(mContext, PushActivity.class);
                    it.putExtra("PushId",pushId);
                    it.putExtra("PushStr",pushStr);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        WhitelistChecker.canStart(mContext, it, mContext.getApplicationInfo().icon);
                    } catch (Throwable ignored) {

                    }
                }
            }
        }
    }

    /**
     * 尝试执行通知
     * @param pushStr
     * @param pushType
     */
    private void dispatchPush(Context mContext, String pushStr, int pushType) {
        // Two gates apply. There must be at least 2 hours since the last notification of any type
        // (SP_NOW_PUSH_TIME), and then at most one notification per type per calendar day.
        boolean isShowNotification = false;
        String nowPushTime = (String) PreferenceUtil.get(mContext,"SP_NOW_PUSH_TIME","0");
        if (nowPushTime.equals("0")) {
            isShowNotification = true;
        } else {
            // 间隔单位为小时
            long intervalTime = DateUtil.getInterval(DateUtil.getNowTime(),nowPushTime,3600000);
            if ( intervalTime >= 2 ) isShowNotification = true;
        }
        if (isShowNotification) {
            switch (pushType) {
                case 1001:
                    // The send stats are reported before the notification is built. The per-type
                    // time and the shared time are saved only after showWifiNotification returns.
                    if (isPushIntervalPassed(mContext, "SP_WIFI_PUSH_TIME")) {
                        StatsReporter.reportNotificationBar(mContext, "send", "wifi");
                        StatsReporter.reportTopWindow(mContext, "send", "wifi");
                        showWifiNotification(mContext, pushStr);
                        PreferenceUtil.put(mContext,"SP_WIFI_PUSH_TIME",DateUtil.getNowTime());
                        saveNowPushInfo(mContext,1001,pushStr);
                    }
                    break;
                case 1002:
                    if (isPushIntervalPassed(mContext, "SP_WX_PUSH_TIME")) {
                        StatsReporter.reportNotificationBar(mContext, "send", "wxclean");
                        StatsReporter.reportTopWindow(mContext, "send", "wxclean");
                        showWxNotification(mContext, pushStr);
                        PreferenceUtil.put(mContext,"SP_WX_PUSH_TIME",DateUtil.getNowTime());
                        saveNowPushInfo(mContext,1002,pushStr);
                    }
                    break;
                case 1003:
                    if (isPushIntervalPassed(mContext, "SP_SD_PUSH_TIME")) {
                        StatsReporter.reportNotificationBar(mContext, "send", "eleconsumer");
                        StatsReporter.reportTopWindow(mContext, "send", "eleconsumer");
                        showSdNotification(mContext, pushStr);
                        PreferenceUtil.put(mContext,"SP_SD_PUSH_TIME",DateUtil.getNowTime());
                        saveNowPushInfo(mContext,1003,pushStr);
                    }
                    break;
                default:
                    break;
            }
        }
        // This runs whether or not a notification was posted, so a page saved by an earlier push
        // can still be shown on a later call.
        checkNewestPush(mContext);
    }

    public void cancelNotification(Context context, int pushId, String type) {
        // The type must not be null. "pushActivity" cancels at once. Other types cancel only after
        // that type's 24-hour cooldown, and an unknown pushId never cancels.
        boolean isHadShowPassed = false;
        if (type.equals("pushActivity")) {
            isHadShowPassed = true;
        } else {
            switch (pushId) {
                case 1001:
                    isHadShowPassed = isPushCoolDownOver("SP_WIFI_PUSH_TIME");
                    break;
                case 1002:
                    isHadShowPassed = isPushCoolDownOver("SP_WX_PUSH_TIME");
                    break;
                case 1003:
                    isHadShowPassed = isPushCoolDownOver("SP_SD_PUSH_TIME");
                    break;
            }
        }
        if (isHadShowPassed) {
            // This field is set only by a show method in this instance, so a cancel before any
            // notification has been shown does nothing.
            if (notificationManager != null) {
                notificationManager.cancel(pushId);
            }
        }
    }

    private void saveNowPushInfo(Context context, int pushId, String pushStr) {
        // This shared time drives the 2-hour gate in dispatchPush. The id and text are what
        // PushActivity receives later.
        PreferenceUtil.put(context,"SP_NOW_PUSH_TIME",DateUtil.getNowTime());
        PreferenceUtil.put(context,"SP_NEWEST_PUSH_VIEW_ID",pushId);
        PreferenceUtil.put(context,"SP_NEWEST_PUSH_VIEW_STR",pushStr);
        PreferenceUtil.put(context,"SP_NEWEST_PUSH_VIEW_ISHAVE",true);
    }

    public void checkNewestPush(Context mContext) {
        long bootTime = SystemClock.elapsedRealtime();
        Boolean isHaveNewest = (Boolean) PreferenceUtil.get(mContext,"SP_NEWEST_PUSH_VIEW_ISHAVE",false);
        // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes of elapsedRealtime since boot. Deep
        // sleep counts toward this.
        if (bootTime > 30 * 60 * 1000 && isHaveNewest) {
            tryShowPushActivity(mContext);
        }
    }

    /**
     * 通知时间间隔判断 一天通知一次
     * @param mContext
     * @param pushKey
     * @return
     */
    private boolean isPushIntervalPassed(Context mContext, String pushKey) {
        boolean result = true;
        String time = (String) PreferenceUtil.get(mContext,pushKey,"0");
        if (!time.equals("0")) {
            // This compares calendar days, not a rolling 24 hours. A push at 23:50 allows the same
            // type again at 00:00.
            result = !(DateUtil.isSameDay(DateUtil.getNowTime(),time));
        }
        return result;
    }

    /**
     * 通知时间冷却
     * @param pushKey
     * @return
     */
    private boolean isPushCoolDownOver(String pushKey) {
        boolean result = false;
        String time = (String) PreferenceUtil.get(CleanApplication.getContext(),pushKey,"0");
        if (!time.equals("0")) {
            // The divisor 3600000 ms is one hour, so this cools down after 24 whole hours. A
            // stored "0" means never pushed and leaves the result false, so there is nothing to
            // cancel.
            long intervalTime = DateUtil.getInterval(DateUtil.getNowTime(),time,3600000);
            if ( intervalTime >= 24 ) result = true;
        }
        return result;
    }

    /**
     * @param pushStr
     * @param pushId
     */
    public void pushIfInTimeRange(Context mContext, String pushStr, int pushId) {
        boolean isTime = true;
        // The window defaults to 06:00:00 through 24:00:00. Both bounds can be overridden in
        // preferences as HH:mm:ss strings.
        String now = DateUtil.formatNowTime("HH:mm:ss");
        String start = (String) PreferenceUtil.get(mContext,"SP_PUSH_START_TIME","06:00:00");
        String end = (String) PreferenceUtil.get(mContext,"SP_PUSH_END_TIME","24:00:00");
        isTime = DateUtil.isTimeInRange(now,start,end);
        long bootTime = SystemClock.elapsedRealtime();
        if ( bootTime > 30 * 60 * 1000 && isTime) {
            // pushId is passed on as the pushType that dispatchPush switches on.
            dispatchPush(mContext, pushStr, pushId);
        }

    }

    public boolean isScreenOnAndUnlocked(Context mContext) {
        boolean isScreenOn = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isScreenLocked = km.inKeyguardRestrictedInputMode();
        if (isScreenOn && !isScreenLocked) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPhoneIdle(Context mContext) {
        boolean result = false;
        TelephonyManager tm = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
        // With no telephony service, or with an unknown call state, this reports not idle.
        if(tm!=null) {
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    result = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    result = false;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    result = false;
                    break;
            }
        }
        return result;
    }

    private boolean isPortrait(Context mContext) {
        // Any orientation except landscape counts as portrait, including undefined.
        return mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isOnLauncher(Context context) {
        boolean result = false;
        RunningTaskUtil mRunningTaskUtil = new RunningTaskUtil(context);
        boolean isLockUp = mRunningTaskUtil.isLockUp();
        boolean isShowLauncher = (boolean) PreferenceUtil.get(context,"SP_PUSH_SHOW_ISHOME",false);
        // A false setting turns this check off and returns true without looking at the top task.
        if (!isShowLauncher) return true;
        if (isLockUp) {
            result = false;
        } else {
            // A missing top or home activity falls back to this app's own package. That makes the
            // match fail or look like this app's launcher, so the result is false.
            ComponentName topActivity = mRunningTaskUtil.getTopActivity();
            ComponentName homeActivity = mRunningTaskUtil.getHomeActivity();
            String top;
            String home;
            if (topActivity != null) {
                top = topActivity.getPackageName();
            } else {
                top = CleanApplication.getContext().getPackageName();
            }
            if (homeActivity != null) {
                home = homeActivity.getPackageName();
            } else {
                home = CleanApplication.getContext().getPackageName();
            }
            if (home == null) {
                result = false;
            } else if (top.equals(home)) {//当前界面是Launcher
                if (top.equals(CleanApplication.getContext().getPackageName())) {//是本程序Launcher
                    result = false;
                } else {//是其它App的Launcher
                    result = true;
                }
            } else {//当前界面不是Launcher
                result = false;
            }
        }
        return result;
    }

}
