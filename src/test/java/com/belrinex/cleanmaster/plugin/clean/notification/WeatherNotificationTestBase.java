package com.belrinex.cleanmaster.plugin.clean.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.gardetro.MainLooperWait;
import com.gardetro.network2.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import weatherservice.WeatherServer;

/**
 * What the persistent-notification tests share: the stand-in weather server, and the system's part
 * of the notification service, which Robolectric does not do: the service is created, and binding
 * its intent hands over its binder. The notification's state lives in process-wide singletons, so
 * each test class makes one start.
 */
abstract class WeatherNotificationTestBase {
    static final String ACTION = "com.belrinex.weather.action.PERSISTENT_NOTIFICATION";

    WeatherServer server;
    Application app;

    @Before
    public void startServerAndService() throws IOException {
        server = WeatherServer.start(new File("stubs/weatherservice/weatherdata.json"));
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.getUrl());
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
        WeatherNotificationService service =
                Robolectric.buildService(WeatherNotificationService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, WeatherNotificationService.class), service.onBind(intent));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY);
    }

    /** The weather tab's cache of a city, as it leaves it after a load. */
    static void cacheWeather(String cityCode, String weatherInfoJson) throws IOException {
        Files.write(WeatherRepository.getWeatherCacheFile(cityCode).toPath(),
                ("{\"data\":" + weatherInfoJson + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the app as the host does; returns the notification once its title starts with prefix. */
    Notification startAndWaitForTitle(String prefix) {
        PluginStart.start();
        MainLooperWait.until(() -> notification() != null && title(notification()).startsWith(prefix));
        return notification();
    }

    Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(WeatherNotificationService.NOTIFICATION_ID);
    }

    static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
