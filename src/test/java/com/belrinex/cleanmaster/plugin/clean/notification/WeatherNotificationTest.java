/*
 * Checks the notification for a saved city. The start sends the service its action intent, the
 * title and text carry the local server's weather, and sending the content intent opens the splash
 * screen.
 */
package com.belrinex.cleanmaster.plugin.clean.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity;
import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.gardetro.MainLooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest extends WeatherNotificationTestBase {

    @Test
    public void showsTheSelectedCitysWeatherAndAClickOpensTheApp() throws Exception {
        CitySpHelper.addCity("上海", "101020100");

        Notification notification = startAndWaitForTitle("上海");

        // The start's service intent carries the action the base class binds with.
        assertEquals(ACTION, shadowOf(app).getNextStartedService().getAction());
        assertEquals("上海 17° 小雨", title(notification));
        // startsWith checks the range and air-quality part and leaves the rest of the text free.
        assertTrue(text(notification), text(notification).startsWith("14°~19°  优"));
        // Sending the PendingIntent starts the activity asynchronously, hence the wait below.
        notification.contentIntent.send();
        MainLooperWait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
