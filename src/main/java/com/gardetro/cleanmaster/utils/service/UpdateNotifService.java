package com.gardetro.cleanmaster.utils.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.gardetro.cleanmaster.AppResources;

/**
 * Keeps the clean notification up to date: the junk the clean tab's last scan found
 * (extras notifCleanNum, notifCleanUnit; "0" or none: nothing found yet). A tap opens the app.
 */
public class UpdateNotifService extends Service {
    public static final int NOTIFICATION_ID = 1004;
    private static final String CHANNEL = "cleanNotif";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String num = intent == null ? null : intent.getStringExtra("notifCleanNum");
        String unit = intent == null ? null : intent.getStringExtra("notifCleanUnit");
        String text = num == null || "0".equals(num) ? "点击扫描手机垃圾" : "发现" + num + unit + "垃圾，点击清理";
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "手机清理", NotificationManager.IMPORTANCE_MIN));
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(AppResources.drawable.notiflogo)
                .setContentTitle("手机清理")
                .setContentText(text)
                .setOnlyAlertOnce(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        Notification notification = builder.build();
        manager.notify(NOTIFICATION_ID, notification);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
