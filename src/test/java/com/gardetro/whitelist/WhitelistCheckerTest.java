/*
 * Checks that both the static WhitelistChecker.canStart and the instance method canHandle start
 * the intent passed to them. The started intents are read back from the application's shadow.
 */
package com.gardetro.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhitelistCheckerTest {

    @Test
    public void bothCallFormsStartTheIntentTheyAreHanded() {
        Application app = RuntimeEnvironment.getApplication();
        // Both intents carry FLAG_ACTIVITY_NEW_TASK because Android requires it when starting an
        // activity from an application context rather than an activity.
        Intent first = new Intent("first").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent second = new Intent("second").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        WhitelistChecker.canStart(app, first, 0);
        WhitelistChecker.instance.canHandle(app, second, 0);

        // the shadow hands the started intents back newest first
        assertEquals("second", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("first", shadowOf(app).getNextStartedActivity().getAction());
        // A null third read shows that exactly two starts took place, one per call.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
