/*
 * Checks that when the local server answers a city's weather request with an error, the
 * notification keeps the cached weather it showed first.
 */
package com.belrinex.cleanmaster.plugin.clean.notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;

import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.gardetro.MainLooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationServerErrorTest extends WeatherNotificationTestBase {

    @Test
    public void aServerErrorKeepsTheCachedWeatherShown() throws Exception {
        // the data file gives Changsha an HTTP 503
        CitySpHelper.addCity("长沙", "101250101");
        cacheWeather("101250101", "{\"real\":{\"weather_name\":\"雾\",\"temperature\":\"9\",\"symbol\":\"°\"}}");

        startAndWaitForTitle("长沙");
        // Waits for the request itself, so the error reply is on its way.
        MainLooperWait.until(() -> server.requestCount("WeatherForApps/weatherInfo") == 1);
        long asked = System.currentTimeMillis();
        // Nothing signals that the reply was handled, so a second of wall time is allowed for it.
        MainLooperWait.until(() -> System.currentTimeMillis() - asked > 1000); // the 503 reply is handled

        // Read again after the wait, so a replaced notification would be seen here.
        Notification notification = notification();
        assertEquals("长沙 9° 雾", title(notification));
    }
}
