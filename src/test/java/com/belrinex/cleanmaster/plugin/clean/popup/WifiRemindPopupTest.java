/*
 * Tests the WiFi remind popup on the cloud's timing. Setup starts a local cloud-config server and
 * sets a connected WiFi with a known SSID, signal and link speed. It then starts the plugin and
 * waits until the cloud's 30-minute interval is stored in Prefs. The test advances the main looper
 * by minutes, takes the transit-activity intent from the started-activity queue, and builds the
 * page to check its WiFi labels, banner and show counters. A counter set to the cap must stop the
 * next popup.
 */
package com.belrinex.cleanmaster.plugin.clean.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.PluginResources.IdRes;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.ui.WifiRemindPopupTransitActivity;
import com.gardetro.MainLooperWait;
import com.gardetro.network.ServiceUrls;
import com.gardetro.storage.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;

import cloudservice.CloudConfigServer;

/** The WiFi remind popup, on the cloud's interval (30 min) and daily cap (4) from the start on. */
@RunWith(RobolectricTestRunner.class)
public class WifiRemindPopupTest {
    private CloudConfigServer cloud;
    private CleanPluginApplication app;

    @Before
    public void start() throws Exception {
        // The data file sets the interval and cap the popup reads.
        cloud = CloudConfigServer.start(new File("stubs/cloudservice/cloudconfig.json"));
        System.setProperty(ServiceUrls.BASE_URL_PROPERTY, cloud.getUrl());
        Context context = RuntimeEnvironment.getApplication();
        // The SSID, signal and speed set here are what the page's labels show: Home, the level
        // text for -75, and 72MBPS.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setRssi(-75);
        shadowOf(info).setLinkSpeed(72);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Marks WiFi as a connected network type alongside the connection info above.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app = PluginStart.start();
        // Waiting for the stored interval keeps the minute counts below aligned with the 30-minute
        // interval.
        MainLooperWait.until(() -> (int) Prefs.get("KEY_WIFI_POPUP_INTERVAL_TIME", 0) == 30);
    }

    @After
    public void stop() {
        cloud.stop();
        // Clearing the property keeps this server's URL out of later tests.
        System.clearProperty(ServiceUrls.BASE_URL_PROPERTY);
    }

    private static void idleMinutes(long minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    private Intent nextPopup() {
        // Skips implicit intents, which have no component, and any other activity; null when no
        // popup was started.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null
                    && WifiRemindPopupTransitActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void thePopupShowsTheWifiWithItsAdOncePerIntervalUntilTheDailyCap() {
        // One minute short of the interval, so nothing may show yet.
        idleMinutes(29);
        assertNull(nextPopup());
        // The 30th minute reaches the interval.
        idleMinutes(1);
        Intent popup = nextPopup();
        Activity page = Robolectric.buildActivity(WifiRemindPopupTransitActivity.class, popup).setup().get();
        assertEquals("Home", ((TextView) page.findViewById(IdRes.wifi_name)).getText().toString());
        assertEquals("一般", ((TextView) page.findViewById(IdRes.wifi_level)).getText().toString());
        assertEquals("72MBPS", ((TextView) page.findViewById(IdRes.wifi_speed)).getText().toString());
        // The second of idling lets the banner be added to its container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((ViewGroup) page.findViewById(IdRes.banner_container)).getChildCount());
        assertEquals(1, Prefs.get("KEY_WIFI_POPUP_SHOWED_TIMES_IN_ONE_DAY", 0));
        // The latest show time is recorded along with the count.
        assertTrue((long) Prefs.get("KEY_WIFI_POPUP_LATEST_SHOW_TIME", 0L) > 0);
        page.finish();

        // with the day's shows at the cap, the next interval shows nothing
        Prefs.put("KEY_WIFI_POPUP_SHOWED_TIMES_IN_ONE_DAY", 4);
        // A full interval passes, so only the cap can block this popup.
        idleMinutes(30);
        assertNull(nextPopup());
    }
}
