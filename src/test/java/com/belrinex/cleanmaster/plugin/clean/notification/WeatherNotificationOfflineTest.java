/*
 * Checks that with no active network both the notification and the weather load take a saved
 * city's weather from its cache file instead of asking the server. The test registers itself on
 * the default EventBus before the start so the CityChangedEvent from the load lands in loaded.
 */
package com.belrinex.cleanmaster.plugin.clean.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;

import com.belrinex.plugin.weather.event.CityChangedEvent;
import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.gardetro.MainLooperWait;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationOfflineTest extends WeatherNotificationTestBase {
    /**
     * Filled by onCityChanged; the test reads it only after MainLooperWait sees it non-empty.
     */
    private final List<CityChangedEvent> loaded = new ArrayList<>();

    @Subscribe
    public void onCityChanged(CityChangedEvent event) {
        loaded.add(event);
    }

    @Test
    public void offlineTheWeatherRequestReadsTheCityCache() throws Exception {
        CitySpHelper.addCity("上海", "101020100");
        cacheWeather("101020100", "{\"real\":{\"weather_name\":\"阴\",\"temperature\":\"15\",\"symbol\":\"°\"}}");
        // A null active network makes the app see itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EventBus.getDefault().register(this);

        Notification notification = startAndWaitForTitle("上海");
        // The title can come from the cache shown first, so the test also waits for the load's
        // event.
        MainLooperWait.until(() -> !loaded.isEmpty());

        assertEquals("上海 15° 阴", title(notification));
        // the weather load (not only the cache shown first) gave the cached weather, without a request
        assertEquals("阴", loaded.get(0).weatherInfo.getReal().getWeatherName());
        assertEquals(0, server.requestCount("WeatherForApps/weatherInfo"));
        // Unregistering keeps a later test's events from landing in this instance.
        EventBus.getDefault().unregister(this);
    }
}
