/*
 * Posts three kinds of status-bar notice (wifi, wx junk and battery drain) under throttles kept in
 * SharedPreferences. tryPush is the entry point: it checks a daily time window and at least 30
 * minutes since boot. dispatchPush then requires a 2-hour gap between any two pushes and allows
 * each kind once per calendar date. The type codes 1001, 1002 and 1003 double as notification IDs,
 * so cancelNotification removes a notice by the same code.
 */
package com.belrinex.cleanmaster.plugin.clean.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.a.ResourceIdMap;

public class PushNotifier {

    /**
     * Replaced on every show, so it holds only the view of the latest notice.
     */
    private RemoteViews remoteViews;
    /**
     * Stays null until the first notice is posted in this process, and cancelNotification does
     * nothing while it is null.
     */
    private NotificationManager mNm;
    private static volatile PushNotifier instance;
    private Handler handler = new Handler(Looper.getMainLooper());

    private PushNotifier() {
    }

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

    /**
     * Builds the wifi notice for network name str. The plain title and text fill the standard
     * fields, while the custom RemoteViews shows str in bold blue inside its text.
     */
    private void showWifiNotification(final Context context, String str) {

        Context appContext = CleanPluginApplication.getAppContext();
        String msg_title = "wifi安全连接";
        String msg_desc = "已安全连接" + str;

        Intent intent = new Intent("action_wifi_push_click");
        // The uptime-based request code keeps each PendingIntent distinct, and FLAG_CANCEL_CURRENT
        // drops any earlier one with the same code; a tap sends the action_wifi_push_click
        // broadcast.
        PendingIntent contentIntent = PendingIntent.getBroadcast(appContext, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 通知栏
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, createChannel(appContext, "wifiPush", "WIFI通知", "连接WIFI进行通知"));
        // From API 24 the notice is also marked as summary of the group "group"; below that,
        // grouping is left out.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setSmallIcon(ResourceIdMap.mapDrawable(PluginResources.DrawableRes.notiflogo))
                    .setTicker(appContext.getString(ResourceIdMap.mapString(PluginResources.StringRes.notification_app_name))).setWhen(System.currentTimeMillis())
                    .setContentTitle(msg_title)
                    .setContentText(msg_desc)
                    .setGroupSummary(true).setGroup("group").setAutoCancel(true).setContentIntent(contentIntent);
        } else {
            builder.setSmallIcon(ResourceIdMap.mapDrawable(PluginResources.DrawableRes.notiflogo))
                    .setTicker(appContext.getString(ResourceIdMap.mapString(PluginResources.StringRes.notification_app_name))).setWhen(System.currentTimeMillis())
                    .setContentTitle(msg_title)
                    .setContentText(msg_desc)
                    .setAutoCancel(true).setContentIntent(contentIntent);
        }
        // 关于标题和描述的内容，这里使用RemoteViews包装
        remoteViews = new RemoteViews(appContext.getPackageName(), ResourceIdMap.mapLayout(PluginResources.LayoutRes.notification_push_view_wifi));
        String content_wifi = "已安全连接<font color=\"#3C7EFB\"><b>" + str + "</b></font>";
        // Html.fromHtml turns the font and b tags into colored bold spans, which RemoteViews
        // carries as a CharSequence.
        remoteViews.setTextViewText(ResourceIdMap.passThrough(PluginResources.IdRes.wifi_push_title), Html.fromHtml(content_wifi));

        builder.setCustomContentView(remoteViews);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mNm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed ID 1001 matches the type code, so a later wifi notice replaces the earlier one
        // instead of stacking.
        mNm.notify(1001, builder.build());
        //统计栏信息
        StatsReporter.reportNotificationBar(context, "show", "wifi");

    }

    /**
     * Built the same way as the wifi notice, with text shown in bold red, tap action
     * action_wx_push_click, channel wxPush and ID 1002.
     */
    private void showWxNotification(final Context context, String text) {
        Context appContext = CleanPluginApplication.getAppContext();
        String msg_title = "发现微信垃圾";
        String msg_desc = "发现" + text + "微信垃圾";

        Intent intent = new Intent("action_wx_push_click");
        PendingIntent contentIntent = PendingIntent.getBroadcast(appContext, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 通知栏
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, createChannel(appContext, "wxPush", "微信垃圾提醒", "提醒扫描微信垃圾"));
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setSmallIcon(ResourceIdMap.mapDrawable(PluginResources.DrawableRes.notiflogo))
                    .setTicker(appContext.getString(ResourceIdMap.mapString(PluginResources.StringRes.notification_app_name))).setWhen(System.currentTimeMillis())
                    .setContentTitle(msg_title)
                    .setContentText(msg_desc)
                    .setGroupSummary(true).setGroup("group").setAutoCancel(true).setContentIntent(contentIntent);
        } else {
            builder.setSmallIcon(ResourceIdMap.mapDrawable(PluginResources.DrawableRes.notiflogo))
                    .setTicker(appContext.getString(ResourceIdMap.mapString(PluginResources.StringRes.notification_app_name))).setWhen(System.currentTimeMillis())
                    .setContentTitle(msg_title)
                    .setContentText(msg_desc)
                    .setAutoCancel(true).setContentIntent(contentIntent);
        }
        // 关于标题和描述的内容，这里使用RemoteViews包装
        remoteViews = new RemoteViews(appContext.getPackageName(), ResourceIdMap.mapLayout(PluginResources.LayoutRes.notification_push_view_wx));

        String content_wx = "发现<font color=\"#FC6653\"><b>" + text + "</b></font>微信垃圾";
        remoteViews.setTextViewText(ResourceIdMap.passThrough(PluginResources.IdRes.wx_push_desc), Html.fromHtml(content_wx));

        builder.setCustomContentView(remoteViews);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mNm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNm.notify(1002, builder.build());
        StatsReporter.reportNotificationBar(context, "show", "wxclean");
    }


    /**
     * Built the same way for the count of draining apps, shown in bold red, with tap action
     * action_shengdian_push_click, channel sdPush and ID 1003.
     */
    private void showShengdianNotification(final Context context, String text) {
        Context appContext = CleanPluginApplication.getAppContext();
        String msg_title = "发现后台耗电";
        String msg_desc = "发现" + text + "款耗电应用";

        Intent intent = new Intent("action_shengdian_push_click");
        PendingIntent contentIntent = PendingIntent.getBroadcast(appContext, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 通知栏
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, createChannel(appContext, "sdPush", "发现后台耗电应用", "发现后台耗电应用"));
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setSmallIcon(ResourceIdMap.mapDrawable(PluginResources.DrawableRes.notiflogo))
                    .setTicker(appContext.getString(ResourceIdMap.mapString(PluginResources.StringRes.notification_app_name))).setWhen(System.currentTimeMillis())
                    .setContentTitle(msg_title)
                    .setContentText(msg_desc)
                    .setGroupSummary(true).setGroup("group").setAutoCancel(true).setContentIntent(contentIntent);
        } else {
            builder.setSmallIcon(ResourceIdMap.mapDrawable(PluginResources.DrawableRes.notiflogo))
                    .setTicker(appContext.getString(ResourceIdMap.mapString(PluginResources.StringRes.notification_app_name))).setWhen(System.currentTimeMillis())
                    .setContentTitle(msg_title)
                    .setContentText(msg_desc)
                    .setAutoCancel(true).setContentIntent(contentIntent);
        }
        // 关于标题和描述的内容，这里使用RemoteViews包装
        remoteViews = new RemoteViews(appContext.getPackageName(), ResourceIdMap.mapLayout(PluginResources.LayoutRes.notification_push_view_sd));

        String content_sd = "发现<font color=\"#FC6653\"><b>" + text + "</b></font>款耗电应用";
        remoteViews.setTextViewText(ResourceIdMap.passThrough(PluginResources.IdRes.sd_push_title), Html.fromHtml(content_sd));

        builder.setCustomContentView(remoteViews);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mNm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNm.notify(1003, builder.build());
        StatsReporter.reportNotificationBar(context, "show", "eleconsumer");
    }


    /**
     * 创建通知渠道，返回channelID（8.0以下返回null）
     */
    private String createChannel(Context context, String channelId, String channelName, String channelDescription) {
        // IMPORTANCE_MIN with vibration off keeps these notices quiet. Creating a channel whose ID
        // already exists updates only some fields such as name and description, so calling this on
        // every push does not reset user changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(channelDescription);
            channel.enableVibration(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            return channelId;
        }
        return null;
    }


    /**
     * Two gates apply in order. The global gate reads SP_NOW_PUSH_TIME, which saveLastPush writes
     * after any push. "0" means nothing has been pushed; otherwise timeDiff in hour units must
     * reach 2. isPushIntervalPassed then allows each kind once per calendar date. Example: a wifi
     * push at 09:00 blocks every kind until 11:00, and blocks wifi until the next day. Unknown
     * type codes do nothing.
     */
    private void dispatchPush(final Context context, String num, int type) {
        // 上次推送的时间
        String preShowTime = (String) Prefs.get(context, "SP_NOW_PUSH_TIME", "0");
        // true:显示  false:不显示
        boolean havePushed;
        // 首次推送，或距上次推送已满2小时，才可推送
        havePushed = "0".equals(preShowTime) || TimeUtils.timeDiff(TimeUtils.currentTime(), preShowTime, 1000 * 60 * 60) >= 2;
        if (havePushed) {
            switch (type) {
                case 1001:
                    boolean copen111 = isPushIntervalPassed(context, "SP_WIFI_PUSH_TIME");
                    if (copen111) {
                        // Send events are reported before the notice is built, so they are counted
                        // even if building it throws.
                        StatsReporter.reportNotificationBar(context, "send", "wifi");
                        StatsReporter.reportTopWindow(context, "send", "wifi");
                        showWifiNotification(context, num);

                        // The per-kind time is written only after a post succeeds, so a throw
                        // leaves both gates unchanged and the next call retries.
                        Prefs.put(context, "SP_WIFI_PUSH_TIME", TimeUtils.currentTime());
                        // 保存最近一次推送数据
                        saveLastPush(context, 1001, num);
                    }
                    break;
                case 1002:
                    boolean wxOpen = isPushIntervalPassed(context, "SP_WX_PUSH_TIME");

                    if (wxOpen) {
                        StatsReporter.reportNotificationBar(context, "send", "wxclean");
                        StatsReporter.reportTopWindow(context, "send", "wxclean");
                        showWxNotification(context, num);
                        Prefs.put(context, "SP_WX_PUSH_TIME", TimeUtils.currentTime());
                        // 保存最近一次推送数据
                        saveLastPush(context, 1002, num);

                    }
                    break;
                case 1003:
                    boolean sdOpen = isPushIntervalPassed(context, "SP_SD_PUSH_TIME");

                    if (sdOpen) {
                        StatsReporter.reportNotificationBar(context, "send", "eleconsumer");
                        StatsReporter.reportTopWindow(context, "send", "eleconsumer");
                        showShengdianNotification(context, num);
                        Prefs.put(context, "SP_SD_PUSH_TIME", TimeUtils.currentTime());
                        // 保存最近一次推送数据
                        saveLastPush(context, 1003, num);

                    }
                    break;
            }
        }
    }


    /**
     * 1001  wifi  1002  微信清理  1003 省电模式
     */
    public void cancelNotification(Context context, int notifyidbroad, String report) {
        boolean canCancel;
        // pushActivity 来源随时可取消，其余需距上次推送超过24小时
        if ("pushActivity".equals(report)) {
            canCancel = true;
        } else {
            switch (notifyidbroad) {
                case 1001:
                    canCancel = isCooldownPassed("SP_WIFI_PUSH_TIME");
                    break;
                case 1002:
                    canCancel = isCooldownPassed("SP_WX_PUSH_TIME");
                    break;
                case 1003:
                    canCancel = isCooldownPassed("SP_SD_PUSH_TIME");
                    break;
                // Codes outside 1001 to 1003 are never cancelled unless the source is
                // pushActivity.
                default:
                    canCancel = false;
                    break;
            }
        }
        if (canCancel) {
            // mNm exists only after a post in this process, so after a restart nothing is
            // cancelled here even while a notice is still shown.
            if (mNm != null) {
                mNm.cancel(notifyidbroad);
            }
        }
    }

    /**
     * Feeds the global 2-hour gate in dispatchPush and records which kind and text were pushed
     * last, with a flag marking that a record exists.
     */
    private void saveLastPush(Context context, int notifyid, String num) {
        Prefs.put(context, "SP_NOW_PUSH_TIME", TimeUtils.currentTime());
        Prefs.put(context, "SP_NEWEST_PUSH_VIEW_ID", notifyid);
        Prefs.put(context, "SP_NEWEST_PUSH_VIEW_STR", num);
        Prefs.put(context, "SP_NEWEST_PUSH_VIEW_ISHAVE", true);
    }

    /**
     * 判断对应类型是否可以再次推送。
     * @param context   上下文
     * @param spKey     对应推送类型的记录时间SP key
     * @return          true:可以推送  false:不可推送
     */
    private boolean isPushIntervalPassed(Context context, String spKey) {
        // Times are strings from TimeUtils.currentTime, with "0" meaning never. A push on any
        // earlier date passes, so 23:50 and 00:10 count as different days, though the global
        // 2-hour gate still holds them apart.
        String lastTime = (String) Prefs.get(context, spKey, "0");
        return "0".equals(lastTime) || !TimeUtils.isSameDate(TimeUtils.currentTime(), lastTime);
    }

    /**
     * 判断距上次推送是否已超过24小时。
     * @param spKey     对应推送类型的记录时间SP key
     * @return          true:已超过24小时  false:未推送过或未超过24小时
     */
    private boolean isCooldownPassed(String spKey) {
        // Example: a push stored at 08:00 becomes cancellable once timeDiff in hour units reaches
        // 24, around 08:00 the next day.
        String lastTime = (String) Prefs.get(CleanPluginApplication.getAppContext(), spKey, "0");
        return !"0".equals(lastTime) && TimeUtils.timeDiff(TimeUtils.currentTime(), lastTime, 1000 * 60 * 60) >= 24;
    }

    /**
     * 当前时间在推送允许窗口内（sp存储的 SP_PUSH_START_TIME ~ SP_PUSH_END_TIME）且开机超过30分钟时推送。
     * @param context    上下文
     * @param moduleName 通知中显示的内容
     * @param count      推送类型 1001/1002/1003
     */
    public void tryPush(Context context, String moduleName, int count) {
        // Window bounds are HH:mm:ss strings, with defaults 06:00:00 and 24:00:00, compared by
        // TimeUtils.isInTimeRange against the formatted current time.
        String startTime = (String) Prefs.get(context, "SP_PUSH_START_TIME", "06:00:00");
        String endTime = (String) Prefs.get(context, "SP_PUSH_END_TIME", "24:00:00");
        String nowTime = TimeUtils.formatNow("HH:mm:ss");
        boolean isTime = TimeUtils.isInTimeRange(nowTime, startTime, endTime);
        // true:在时间段内  false:不在时间段内（默认06:00~24:00）
        // 开机时间超过30min（elapsedRealtime=全开机时间）
        boolean isStart = SystemClock.elapsedRealtime() > 30 * 60 * 1000;
        boolean isAllTime = isTime;
        if (isStart && isAllTime) {
            // Any exception from the gates or from posting is printed and dropped, so callers
            // never see a failure.
            try {
                dispatchPush(context, moduleName, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
