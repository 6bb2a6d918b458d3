/*
 * Checks that tapping an entry on the script fragment, hosted in a bare FragmentActivity, starts
 * nothing while the reward video plays and starts the assist activity once enough main-looper time
 * has passed.
 */
package com.belrinex.cleanmaster.plugin.clean.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The script page (nothing in the app hosts it, so a plain activity does): an entry opens after the reward video. */
@RunWith(RobolectricTestRunner.class)
public class ScriptFragmentTest {

    @Test
    public void anEntryOpensOnlyOnceTheRewardVideoHasEarnedIt() {
        Application app = PluginStart.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScriptFragment fragment = ScriptFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Anything queued while the app started or the host was set up is dropped, so the
        // assertions below only see what the click starts.
        shadowOf(app).clearNextStartedActivities();

        fragment.getView().findViewById(PluginResources.id.script_douyin_ll).performClick();
        // One second of looper time is too short for the video, so the test expects no activity
        // start yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("the video plays first", shadowOf(app).getNextStartedActivity());

        // With this idle, seven seconds have passed since the click, and by then the entry is
        // expected to have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals("com.qihoo.plugin.simulation.AssistActivity", entry.getComponent().getClassName());
    }
}
