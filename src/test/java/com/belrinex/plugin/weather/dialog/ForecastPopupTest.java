/*
 * Checks the weather forecast popup end to end from plugin start. Setup picks a time zone in which
 * it is 10:30 now, points the network client at a stub weather server, resets the process-wide
 * popup manager and foreground count, and adds a selected city. One test waits for the forecast
 * cache file, advances the looper a minute, and checks the dialog and its text. The other
 * pre-fills the daily count and expects no request and no dialog.
 */
package com.belrinex.plugin.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils.AsyncTask;
import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.gardetro.MainLooperWait;
import com.gardetro.network2.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import weatherservice.WeatherServer;

/**
 * The forecast popup as PopupManager runs it from the start: inside its range (10:00-11:00, got by
 * a time zone in which it is 10:30 now) the first check fetches the selected city's forecast into
 * the cache, and the check a minute later shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastPopupTest {
    /**
     * This is the request path whose count on the stub server shows whether the forecast was
     * fetched.
     */
    private static final String POPUP_PATH = "WeatherForJz/popUp";

    private TimeZone savedZone;
    private WeatherServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The default time zone is JVM-wide, so it is saved here and restored in tearDown.
        savedZone = TimeZone.getDefault();
        // minuteOfDay is the UTC minute of the day, with seconds dropped.
        long minuteOfDay = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) % (24 * 60);
        // The Java remainder can be negative, so 36 hours are added before the second remainder,
        // which gives an offset in [-720, 720) minutes; for UTC 14:00, m = 840 and 630 - 840 =
        // -210, then -210 + 2160 = 1950, 1950 mod 1440 = 510, and 510 - 720 = -210, so the zone is
        // GMT-03:30 and the local time is 10:30.
        long offset = ((10 * 60 + 30 - minuteOfDay) % (24 * 60) + 36 * 60) % (24 * 60) - 12 * 60;
        // A -210 minute offset is formatted as GMT-03:30, and +510 as GMT+08:30.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        // the framework's clock (DateUtils.isToday) reads today's date as the app's clock does
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        server = WeatherServer.start(new File("stubs/weatherservice/weatherdata.json"));
        // The network client takes its base URL from this property, so requests go to the stub
        // server.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.getUrl());
        app = RuntimeEnvironment.getApplication();
        // a fresh process: the popup manager and the foreground count are process-wide
        setStatic(PopupManager.class, "instance", null);
        setStatic(CleanPluginApplication.class, "foregroundCount", 0);
        // The selected city is the one whose forecast the popup fetches and names in its title.
        CitySpHelper.addCity("上海", "101020100");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY);
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void theNextCheckShowsTheFetchedForecast() {
        PluginStart.start();
        // The file name carries the popup's key, the same one as the count key used in
        // dailyCapReached.
        File cache = new File(app.getCacheDir(), "PopupManager_data_WeatherForecast_9_11_59_1.cache");
        MainLooperWait.until(cache::exists);

        // Sixty seconds of looper time bring the next check, which shows what the first one
        // cached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        MainLooperWait.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherForecastDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The cache file is expected to be gone once the forecast has been shown.
        assertFalse(cache.exists());
        ActivityController<WeatherForecastDialogActivity> controller =
                Robolectric.buildActivity(WeatherForecastDialogActivity.class, intent).setup();
        assertEquals("上海今夜有雨", text(controller.get(), PluginResources.id.warning_title));
        assertEquals("今夜中雨，出门请带伞。", text(controller.get(), PluginResources.id.warning_content));
        // The activity is taken through to destroy, so it is not left open at the end of the test.
        controller.pause().stop().destroy();
    }

    /** Shown once today in this range already: nothing is fetched, so nothing shows. */
    @Test
    public void dailyCapReachedShowsNothing() throws Exception {
        // A count of 1 for this popup, together with a last popup time one hour ago, marks the
        // popup as already shown today in this range.
        long anHourAgo = System.currentTimeMillis() - 3600_000L;
        app.getSharedPreferences("WeatherDialogPopupManager", 0).edit()
                .putInt("popup_count_WeatherForecast_9_11_59_1", 1)
                .putLong("last_popup_time", anHourAgo).commit();

        PluginStart.start();
        checkDone();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        checkDone();
        // The sleep and the idle give any stray request or start time to arrive before asserting
        // that there were none.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, server.requestCount(POPUP_PATH));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** Waits until the checks queued on the popup manager's background thread have run. */
    private static void checkDone() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown task is queued after any checks that are waiting, so its run marks them
        // done, on the condition that AsyncTask.execute runs its tasks one at a time in order.
        AsyncTask.execute(done::countDown);
        // await returns after 10 s even if the latch never opens, and the idle after it runs
        // whatever the checks posted to the main looper.
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible allows writing a private static field, and null is passed as the target
        // because the field is static.
        field.setAccessible(true);
        field.set(null, value);
    }
}
