/*
 * Runs the lock-screen chain end to end by sending screen-off, screen-on and user-present
 * broadcasts to the started application and reading which activities it queued. The first test
 * expects a greeting page that shows its text and closes. The second starts a cloud config server,
 * writes a 3 MiB file for the clean tab to find, waits for the scan and for the cloud setting,
 * moves the clock forward and closes the charge screen, then expects the unlock to offer the found
 * junk. The started helper skips queued activities of other classes.
 */
package com.belrinex.plugin.weather.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.ChargeScreenActivity;
import com.belrinex.cleanmaster.plugin.clean.clean.sdk.ClearSdkFactory;
import com.belrinex.cleanmaster.plugin.clean.lifenews.activity.LocalLifeNewsActivity;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.ui.AutoScanDialogActivity;
import com.gardetro.common.AdViewUtils;
import com.gardetro.network.ServiceUrls;
import com.gardetro.storage.Prefs;
import com.xxx.bbb.i.IClear;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cloudservice.CloudConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPopupChainTest {

    /** Screen off, on, and the user unlocking: the unlock chain pops the morning greeting. */
    @Test
    public void unlockAfterScreenOffOpensTheGreeting() {
        Application app = PluginStart.start();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Runs main-looper tasks due within 100 ms of fake time, letting the broadcasts' delayed
        // work reach the greeting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent greeting = started(app, LocalLifeNewsActivity.class);
        // Started from the application rather than an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((greeting.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<LocalLifeNewsActivity> controller =
                Robolectric.buildActivity(LocalLifeNewsActivity.class, greeting).setup();
        LocalLifeNewsActivity page = controller.get();
        String text = ((TextView) page.findViewById(PluginResources.id.life_news_greeting)).getText().toString();
        // The text is passed as the message, so a failure shows the actual greeting.
        assertTrue(text, text.endsWith("好"));
        page.findViewById(PluginResources.id.close).performClick();
        assertTrue(page.isFinishing());
        // Destroying the page ends its lifecycle so nothing stays running after the test.
        controller.pause().stop().destroy();
    }

    /**
     * The clean tab found junk (its entry brought the cloud's lock-screen settings: no greeting) and
     * the user went home. Half an hour after boot the screen goes off and on; the user closes the
     * charge screen and unlocks: the unlock chain offers the junk.
     */
    @Test
    public void unlockOffersTheJunkTheCleanTabFound() throws Exception {
        CloudConfigServer cloud = CloudConfigServer.start(new File("stubs/cloudservice/cloudconfig.json"));
        // Set before PluginStart.start() and cleared in finally, so the next test never uses this
        // server.
        System.setProperty(ServiceUrls.BASE_URL_PROPERTY, cloud.getUrl());
        try {
            Application app = PluginStart.start();
            shadowOf(app).grantPermissions(AdViewUtils.REQUIRED_PERMISSIONS);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
            apk.getParentFile().mkdirs();
            // Writes 3 × 1024 × 1024 = 3,145,728 zero bytes to an apk under Download, the junk the
            // scan should find.
            Files.write(apk.toPath(), new byte[3 * 1024 * 1024]);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            IClear engine = ClearSdkFactory.create(app, "LockScreenPopupChainTest");
            // Both must hold: the scan has finished and the cloud's settings have set this
            // preference to 1.
            MainLooperWait.until(() -> engine.isScanFinished() && (int) Prefs.get(app, "SP_LOCKSCREE_IS_OFF", 0) == 1);
            main.pause().stop();

            // 31 minutes of fake time take the device past half an hour since boot.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            // The charge screen opened on screen on is built and torn down, as if the user closed
            // it.
            Robolectric.buildActivity(ChargeScreenActivity.class, started(app, ChargeScreenActivity.class))
                    .setup().pause().stop().destroy();
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
            // The offered size must equal the 3,145,728 bytes written above.
            assertEquals(3 * 1024 * 1024, started(app, AutoScanDialogActivity.class).getLongExtra("Size", 0));
        } finally {
            // Runs even when an assertion fails, so the server is always stopped.
            cloud.stop();
            System.clearProperty(ServiceUrls.BASE_URL_PROPERTY);
        }
    }

    /** The next activity of that class started from the app; those before it are passed over. */
    private static Intent started(Application app, Class<?> page) {
        Intent intent;
        // Each pass removes one intent from the queue; running out of intents fails with the name
        // of the missing class.
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull(page.getSimpleName() + " was not opened", intent);
        } while (!page.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
