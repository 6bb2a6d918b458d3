/*
 * Robolectric tests of DeepLinkRouter's URL-to-intent mapping. Links are opened through the
 * router, and the intents it starts are read back from the application's shadow. The tests check
 * the target component, the flags, the data string and the extras taken from query parameters.
 * They also check that a link without a scheme starts nothing and that an edge link to a missing
 * app throws.
 */
package com.belrinex.plugin.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's links: weather:// and clean:// open the main page, edge:// another app's page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {
    private Application app;

    @Before
    public void start() {
        // start() returns the application whose shadow records the activities the router starts.
        app = PluginStart.start();
    }

    @Test
    public void weatherAndCleanLinksOpenTheMainPageWithTheirParameters() {
        DeepLinkRouter.open(null, "weather://main/forecast?city=101010100&from=push");
        // Even with a null context, the intent shows up on the application's shadow and carries
        // FLAG_ACTIVITY_NEW_TASK; each query parameter becomes a string extra.
        Intent weather = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("101010100", weather.getStringExtra("city"));
        assertEquals("push", weather.getStringExtra("from"));
        assertTrue((weather.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        DeepLinkRouter.open(app, "clean://main?tab=clean");
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), clean.getComponent().getClassName());
        // The whole link is kept as the intent's data, alongside the extras.
        assertEquals("clean://main?tab=clean", clean.getDataString());
        assertEquals("clean", clean.getStringExtra("tab"));

        // a link without a scheme opens nothing
        DeepLinkRouter.open(app, "main?tab=clean");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEdgeLinkTargetsTheMiniGameAppWhichIsNotInstalled() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no installed
        // activity resolves the intent.
        shadowOf(app).checkActivities(true);
        try {
            DeepLinkRouter.open(app, "edge://game?id=7");
            fail("the mini-game app's page was found");
        } catch (ActivityNotFoundException expected) {
            // the code doesn't catch it: the caller sees the failure
        }
        // buildIntent returns the intent without starting it, so its target can be checked even
        // though the target cannot be opened.
        Intent edge = DeepLinkRouter.buildIntent(app, "edge://game?id=7");
        assertEquals("smallapp", edge.getComponent().getPackageName());
        assertEquals("com.edge.smallapp.view.EDGGameRenderActivity", edge.getComponent().getClassName());
        assertEquals("7", edge.getStringExtra("id"));
    }
}
