/*
 * Keeps one ongoing notification with a fixed ID. onCreate creates its channel where needed and
 * enters the foreground showing the loading title. Each updateNotification call through the bound
 * binder rebuilds the notification from the Bundle and replaces it under the same ID.
 * buildNotification joins the Bundle's texts into title and text, skipping missing parts, and adds
 * an optional icon and colour.
 */
package com.belrinex.cleanmaster.plugin.clean.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.belrinex.cleanmaster.plugin.clean.R;
import com.belrinex.cleanmaster.plugin.clean.a.RemoteService;

/**
 * The persistent weather notification (action com.belrinex.weather.action.PERSISTENT_NOTIFICATION).
 * It runs in the foreground from its start; WeatherNotificationManager binds it and pushes the
 * weather Bundle through RemoteService.updateNotification, which redraws the notification. A click
 * on it sends the LAUNCHER action to LauncherActionReceiver.
 */
public class WeatherNotificationService extends Service {
    public static final int NOTIFICATION_ID = 0x5752;
    private static final String CHANNEL_ID = "weather_persistent";
    private static final String ACTION_LAUNCHER = "com.belrinex.weather.action.LAUNCHER";

    private final RemoteService.RemoteServiceStub binder = new RemoteService.RemoteServiceStub() {
        @Override
        public void updateNotification(Bundle extras) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Posting under the foreground ID replaces the notification that startForeground
            // showed rather than adding a second one.
            manager.notify(NOTIFICATION_ID, buildNotification(extras));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist from Android O on, and the channel must exist before startForeground
        // posts on it. Low importance shows it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.weather_notification_channel), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // An empty Bundle gives the loading title and an empty text.
        startForeground(NOTIFICATION_ID, buildNotification(Bundle.EMPTY));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Title: place, temperature and weather ("北京 21° 晴"); text: low~high, air quality and the
     * lunar year. Until weather arrives the title says it is being fetched.
     */
    Notification buildNotification(Bundle extras) {
        String location = extras.getString("LOCATION");
        String weather = extras.getString("WEATHER_INFO");
        String title = TextUtils.isEmpty(weather) ? getString(R.string.weather_notification_loading)
                : join(" ", location, extras.getString("CURRENT_TEMPERATURE"), weather);
        // The range appears only when LOW_TEMPERATURE is present, e.g. "16~25".
        String range = extras.getString("LOW_TEMPERATURE") == null ? null
                : extras.getString("LOW_TEMPERATURE") + "~" + extras.getString("HIGH_TEMPERATURE");
        String text = join("  ", range, extras.getString("AIR_QUALITY"), extras.getString("CHINESE_EAR"));

        // Explicit to this package, so only its own receivers get the click broadcast.
        Intent click = new Intent(ACTION_LAUNCHER).setPackage(getPackageName());
        // FLAG_IMMUTABLE is added only from Android M, where it exists. FLAG_UPDATE_CURRENT
        // refreshes the extras of an earlier PendingIntent with the same request code.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notiflogo)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getBroadcast(this, 0, click, flags));
        Bitmap icon = extras.getParcelable("ICON_WEATHER");
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        String color = extras.getString("BACKGROUND_COLOR");
        // A missing or empty colour keeps the default, and parseColor throws on text it cannot
        // read.
        if (!TextUtils.isEmpty(color)) {
            try {
                builder.setColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                // not a colour: the default stays
            }
        }
        return builder.build();
    }

    private static String join(String separator, String... parts) {
        // Null and empty parts are skipped without leaving a double separator: join(" ", "A",
        // null, "21°") gives "A 21°", and all-empty parts give "".
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
