/*
 * Runs the water-removal and dust-removal screens and their finish screens on Robolectric's
 * application, set up through CleanApplication. Each removal plays a sound with a percentage
 * progress, then starts its finish screen for a result, and that finish screen adds a banner ad.
 * Dust removal also spends coins; with too few coins it offers a reward video instead. MediaPlayer
 * durations come from the provider set in start, so idling the looper for 51 s lets the dust sound
 * complete.
 */
package com.gardetro.cleanmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.R;
import com.gardetro.cleanmaster.batterymaster.utils.CoinPrefs;
import com.qihoo.utils.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Water and dust removal from the clean tab's entries on. */
@RunWith(RobolectricTestRunner.class)
public class RemoveWaterDustTest {
    private Application app;

    @Before
    public void start() {
        // what the plug-in's start does (its ad config server isn't needed: the scenes are the app's own)
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        CleanApplication cleanApplication = new CleanApplication();
        cleanApplication.attach(app);
        cleanApplication.init();
        // the dust sound (assets/cleardust.mp3) plays for 51 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(51000, 0));
    }

    /**
     * Advances the main looper's clock by millis, running every task that falls due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Presses the latest dialog's positive button, then runs whatever that posted.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLightToneRunsWithProgressAtFullVolumeThenTheFinishScreenShowsItsAds() throws Exception {
        Activity water = Robolectric.buildActivity(RemoveWaterActivity.class).setup().get();
        water.findViewById(R.id.remove_water_light).performClick();
        // The light mode shows 240 in the frequency field.
        assertEquals("240", ((TextView) water.findViewById(R.id.remove_water_hz)).getText().toString());

        // not at full volume: the prompt raises it, then the tone plays for about 10 s
        water.findViewById(R.id.remove_water_action).performClick();
        // Confirming the prompt sets the music stream to its maximum, as the next check shows.
        confirmLatestDialog();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        TextView action = water.findViewById(R.id.remove_water_action);
        MainLooperWait.until(() -> action.getText().toString().endsWith("%"));
        // Waits on the real clock, idling every 50 ms, until a finish screen is started, and fails
        // after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(water).peekNextStartedActivityForResult() == null) {
            assertTrue("no finish screen in 15 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent finish = shadowOf(water).getNextStartedActivityForResult().intent;
        // Progress reads 100% once the finish screen has been started.
        assertEquals("100%", action.getText().toString());

        RemoveWaterFinishActivity done = Robolectric.buildActivity(RemoveWaterFinishActivity.class, finish).setup().get();
        assertEquals("轻度排水", ((TextView) done.findViewById(AppResources.id.title)).getText().toString());
        // One second of looper time lets the banner ad be added.
        idle(1000);
        assertEquals(1, ((ViewGroup) done.findViewById(AppResources.id.banner_container)).getChildCount());
        // Clicking one_more finishes the screen with RESULT_OK.
        done.findViewById(AppResources.id.one_more).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
    }

    @Test
    public void aDustRunSpendsItsHundredCoinsAndPlaysTheSoundWithProgressThenTheFinishScreenShowsItsAd() {
        // A run costs 100 coins, so 100 coins leave 0.
        CoinPrefs.setCoins(app, 100);
        Activity dust = Robolectric.buildActivity(RemoveDustActivity.class).setup().get();
        // The earphone option is picked before starting.
        dust.findViewById(R.id.remove_dust_earphone).performClick();

        dust.findViewById(R.id.remove_dust_action).performClick();
        assertEquals(0, CoinPrefs.getCoins(app));
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The sound plays in communication mode; once it completes, the mode returns to normal and
        // the finish screen is started.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        TextView action = dust.findViewById(R.id.remove_dust_action);
        MainLooperWait.until(() -> action.getText().toString().endsWith("%"));
        // 51000 ms matches the duration given in start, so the sound completes.
        idle(51000);

        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        Intent finish = shadowOf(dust).getNextStartedActivityForResult().intent;
        assertEquals(RemoveDustFinishActivity.class.getName(), finish.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(RemoveDustFinishActivity.class, finish).setup().get();
        idle(1000);
        assertEquals(1, ((ViewGroup) done.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void tooFewCoinsOfferARewardVideoThatAddsCoins() {
        // 30 is below the 100 coins a run costs, so the click shows the reward dialog instead of
        // starting a run.
        CoinPrefs.setCoins(app, 30);
        Activity dust = Robolectric.buildActivity(RemoveDustActivity.class).setup().get();

        dust.findViewById(R.id.remove_dust_action).performClick();
        confirmLatestDialog();
        // Six seconds of looper time cover the reward video, which adds 150 coins (30 + 150 =
        // 180); no finish screen is started.
        idle(6000);

        assertEquals(180, CoinPrefs.getCoins(app));
        assertEquals("获取150本地豆，当前本地豆余额180", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(dust).getNextStartedActivityForResult());
    }
}
