/*
 * Checks that with no saved city the notification shows the weather of the city the local server
 * locates, and that exactly one location request is made.
 */
package com.belrinex.cleanmaster.plugin.clean.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationLocatedCityTest extends WeatherNotificationTestBase {

    @Test
    public void withoutASelectedCityTheServerLocatesOneAndItsWeatherIsShown() {
        // no city saved: the location request goes without coordinates, the server places 127.0.0.1 in Beijing
        Notification notification = startAndWaitForTitle("北京");

        assertEquals("北京 21° 晴", title(notification));
        assertTrue(text(notification), text(notification).startsWith("12°~25°  良"));
        // Exactly one location request; a retry would raise the count.
        assertEquals(1, server.requestCount("WeatherForApps/getLocation"));
    }
}
