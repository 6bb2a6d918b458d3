/*
 * Drives a cold start through the splash and its privacy dialog to the main page, and consumes
 * that page's start intent. It then sends the main page to the background and brings it back. The
 * test checks that the return starts a splash flagged with the background extra. That splash shows
 * an ad, then finishes without starting another activity. until advances the main looper's clock,
 * so every wait is in simulated time.
 */
package com.belrinex.cleanmaster.plugin.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The return from the background: the splash plays its ad over the page the user left, then goes. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSplashTest {
    /**
     * At most 200 steps of 100 ms, which is 20 s of looper time. No real time passes, and the
     * assertion fails if the event never holds.
     */
    private static void until(BooleanSupplier event) {
        for (int i = 0; i < 200 && !event.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("not come in 20 s of the clock", event.getAsBoolean());
    }

    @Test
    public void homeThenBackShowsTheSplashAdAndNoSecondMainPage() {
        CleanPluginApplication app = PluginStart.start();
        // the launcher's splash: agreed, its ad plays, then it opens the main page and goes
        ActivityController<SplashActivity> launch = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Clicking agree in the privacy dialog lets the splash go on to its ad and then start the
        // main page.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        launch.pause();
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        launch.stop().destroy();

        // home, then back to the main page
        main.pause().stop();
        // Restart then resume, as a return from home does. The resume is what starts the splash.
        main.restart().resume();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("background", false));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, back).setup().get();
        ViewGroup ad = splash.findViewById(PluginResources.IdRes.splash_container);
        until(() -> ad.getChildCount() > 0);
        until(splash::isFinishing);
        // The main page's intent was consumed earlier, so any intent left here would be a second
        // start.
        assertNull("no second main page", shadowOf(app).getNextStartedActivity());
    }
}
