/*
 * Drives the home-key desktop popup end to end under Robolectric. Cloud-style limits are written
 * to Prefs first. pressHome sends the system's close-dialogs broadcast with the home-key reason
 * and picks the resulting transit-activity intent out of the started-activity queue. The test
 * builds that activity, dismisses its interstitial dialog and checks the day's show counter.
 * Presses must be spaced in time, which idle does by advancing the main looper's clock rather than
 * sleeping, and with a cap of 2 the third press must start no transit page.
 */
package com.belrinex.cleanmaster.plugin.clean.homekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.ui.DesktopPopupTransitActivity;
import com.gardetro.storage.Prefs;
import com.qihoo.analytics.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeKeyDesktopPopupTest {

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Presses the home key (past the receiver's 1 s debounce); the transit page it starts, if any. */
    private static Intent pressHome(Application app) {
        // Two seconds between presses keeps each press clear of the previous one's debounce
        // window.
        idle(2);
        // Dropping earlier starts means only activities launched by this press are searched below.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(1);
        // Drains the queue and skips any other started activity; null means this press launched no
        // transit page.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (DesktopPopupTransitActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theHomeKeyBringsTheDesktopInterstitialUpToItsDailyCap() {
        Application app = PluginStart.start();
        // what the cloud's desktop-popup config stores: twice a day, no interval, on the home key
        Prefs.put("KEY_MAX_DESKTOP_POPUP_TIMES_PER_DAY", 2);
        // An interval of 0 lets the second press show right after the first closes.
        Prefs.put("KEY_DESKTOP_POPUP_INTERVAL_TIME", 0);
        Prefs.put("KEY_DESKTOP_POPUP_ENABLED_WHEN_HOME_KEY_PRESSED", 1);

        // shown doubles as the expected counter value after each round: 1, then 2.
        for (int shown = 1; shown <= 2; shown++) {
            Intent transit = pressHome(app);
            assertNotNull("popup " + shown, transit);
            assertEquals("home", transit.getStringExtra("launch_action"));
            ActivityController<DesktopPopupTransitActivity> page =
                    Robolectric.buildActivity(DesktopPopupTransitActivity.class, transit).setup();
            // The extra second lets the page bring up its interstitial before the latest dialog is
            // read.
            idle(1);
            // the interstitial is up; the user closes it and the transit page goes with it
            ShadowDialog.getLatestDialog().dismiss();
            idle(1);
            assertTrue(page.get().isFinishing());
            // The counter is read after the close, so it counts the day's completed shows.
            assertEquals(shown, Prefs.get("KEY_DESKTOP_POPUP_SHOWED_TIMES_IN_ONE_DAY", 0));
        }
        assertTrue(EventTracker.records().contains("event weather_desktop_interstitial_ad home_show"));
        assertTrue(EventTracker.records().contains("event weather_desktop_interstitial_ad home_close_click"));

        // Two shows against a cap of 2 means the third press is refused.
        assertNull("the day's cap is reached", pressHome(app));
    }
}
