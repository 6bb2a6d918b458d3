package com.belrinex.plugin.weather.lockscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.lifenews.activity.LocalLifeNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPopupChainTest {

    /** Screen off, on, and the user unlocking: the unlock chain pops the morning greeting. */
    @Test
    public void unlockAfterScreenOffOpensTheGreeting() {
        Application app = PluginStart.start();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent greeting = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (LocalLifeNewsActivity.class.getName().equals(started.getComponent().getClassName())) {
                greeting = started;
            }
        }
        assertNotNull("the greeting was not opened", greeting);
        assertTrue((greeting.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<LocalLifeNewsActivity> controller =
                Robolectric.buildActivity(LocalLifeNewsActivity.class, greeting).setup();
        LocalLifeNewsActivity page = controller.get();
        String text = ((TextView) page.findViewById(PluginResources.id.life_news_greeting)).getText().toString();
        assertTrue(text, text.endsWith("好"));
        page.findViewById(PluginResources.id.close).performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }
}
