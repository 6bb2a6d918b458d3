/*
 * Checks the WiFi push that the plugin posts when the system reports a WiFi connection. The test
 * moves the clock past the post-boot delay, opens the push window to the whole day, fakes an
 * active connected WiFi network with a known SSID, sends the connectivity broadcast, and reads the
 * posted notification back from the notification manager.
 */
package com.belrinex.cleanmaster.plugin.clean.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.gardetro.storage.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PluginPushTest {

    @Test
    public void connectingToAWifiNetworkPostsThePluginsWifiPush() {
        // pushes wait until 30 minutes after boot, within the day's window
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        Application app = PluginStart.start();
        // A window from midnight to 24:00 holds every time of day, so the result does not depend
        // on the wall-clock time of the test run.
        Prefs.put(app, "SP_PUSH_START_TIME", "00:00:00");
        Prefs.put(app, "SP_PUSH_END_TIME", "24:00:00");

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is WiFi and CONNECTED, the state the push expects before it posts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The SSID set here is the name that the push text is expected to include.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The broadcast is what starts the check, and it runs only after the network and WiFi info
        // are in place.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver's work is queued on the main looper, so one second of idling lets it post
        // before the notification is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push is looked up by notification id 1001, so posting it under any other id fails
        // this test.
        Notification push = shadowOf(nm).getNotification(1001);
        assertNotNull(push);
        // The expected text is a fixed prefix followed by the SSID set above.
        assertEquals("已安全连接Home", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel id is checked as well, so the push has to go out on its own channel.
        assertEquals("wifiPush", push.getChannelId());
    }
}
