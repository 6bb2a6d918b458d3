/*
 * Opens WeatherVideoForecastDialog through its static show(app, url), takes the intent that show
 * queued on the application, and builds the activity from it. Each test then hands the video
 * view's prepared listener a MediaPlayer that Robolectric has prepared for the same URL. The first
 * test checks that a tap on play before the video is ready shows the loading preview and starts
 * playback once it is ready. The second checks that a pause and resume brings playback back only
 * after the user has tapped play.
 */
package com.belrinex.plugin.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.gardetro.MainLooperWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The video forecast dialog as its popup shows it: the preview covers the video until it is played. */
@RunWith(RobolectricTestRunner.class)
public class WeatherVideoForecastDialogTest {
    /**
     * Loopback address that ShadowMediaPlayer never fetches; preparedPlayer registers media info
     * under this same source so that prepare() succeeds.
     */
    private static final String VIDEO = "http://127.0.0.1/forecast.mp4";
    private ActivityController<WeatherVideoForecastDialog> controller;
    private WeatherVideoForecastDialog dialog;
    private VideoView video;

    @Before
    public void open() {
        Application app = PluginStart.start();
        WeatherVideoForecastDialog.show(app, VIDEO);
        // show() may post the start, so the looper runs until the intent is queued;
        // getNextStartedActivity below then removes it from the queue.
        MainLooperWait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(WeatherVideoForecastDialog.class,
                shadowOf(app).getNextStartedActivity()).setup();
        dialog = controller.get();
        // Kept in a field because both tests reach the VideoView's shadow through it.
        video = dialog.findViewById(PluginResources.id.video_view);
    }

    @Test
    public void playTappedBeforeTheVideoIsReadyShowsItWhenReady() throws IOException {
        dialog.findViewById(PluginResources.id.video_play_preview).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(PluginResources.id.video_loading_preview).getVisibility());

        MediaPlayer player = preparedPlayer();
        // Calls the listener the dialog set on the VideoView directly, to simulate the video
        // becoming ready after play was already tapped.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, dialog.findViewById(PluginResources.id.video_preview).getVisibility());
    }

    @Test
    public void onlyAPlayedVideoPlaysOnAfterAPause() throws IOException {
        shadowOf(video).getOnPreparedListener().onPrepared(preparedPlayer());
        // Ready but never played: a pause and resume must leave it stopped.
        controller.pause().resume();
        assertFalse(video.isPlaying());

        dialog.findViewById(PluginResources.id.video_play_preview).performClick();
        // After the play tap, the same pause and resume must bring playback back.
        controller.pause().resume();
        assertTrue(video.isPlaying());
    }

    /** The player that the video view hands on once the video is ready. */
    private static MediaPlayer preparedPlayer() throws IOException {
        // Without media info for this data source ShadowMediaPlayer cannot prepare; 60_000 is the
        // duration in milliseconds and 0 the preparation delay, so prepare() completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(VIDEO);
        player.prepare();
        return player;
    }
}
