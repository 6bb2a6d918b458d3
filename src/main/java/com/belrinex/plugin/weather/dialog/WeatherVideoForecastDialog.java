/*
 * Plays a weather forecast video from a URL inside a popup with a feed ad and a close button.
 * show() first requests an ad for the same placement, and its callback launches the popup on both
 * success and failure, so the popup opens only once that request has finished. Playback starts
 * only when the user taps the play preview. The tap either starts the player at once or shows a
 * loading view that onPrepared watches for. onPause and onResume then pause and resume playback,
 * and back is ignored, so the close view is the only exit.
 */
package com.belrinex.plugin.weather.dialog;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.whitelist.WhitelistChecker;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity2;
import com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils.ToastHelper;
import com.sdk.ad.callback.AdLoadCallback;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;

import java.util.List;

/**
 * @desc 视频预报弹窗
 */
public class WeatherVideoForecastDialog extends BaseActivity2 implements MediaPlayer.OnPreparedListener {

    private VideoView videoView;
    private View previewView;
    private View playPreview;
    private View loadingPreview;
    private ViewGroup adContainer;
    private View closeView;
    /**
     * Kept from onPrepared so that a later tap on the preview can start playback directly.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Becomes true in onPrepared. The preview click and onResume read it to choose between waiting
     * for the video and playing it.
     */
    private boolean prepared = false;
    private boolean firstShow = true;

    public static void show(Context context, String videoUrl) {
        AdManager2.load(context, "weather_video_forecast_pop",
                1, new AdLoadCallback() {
                    @Override
                    public void onLoadSuccess(int adId) {
                        // Both the success and the failure branch launch the popup, so the ad
                        // result only affects when it opens.
                        launch(context, videoUrl);
                    }

                    @Override
                    public void onLoadFail(int errorCode) {
                        launch(context, videoUrl);
                    }
                });
    }

    private static void launch(Context context, String videoUrl) {
        Intent intent = new Intent(context, WeatherVideoForecastDialog.class);
        // NEW_TASK is required because context may be a non-activity context. The launch itself
        // goes through WhitelistChecker, as in the forecast popup.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video_url", videoUrl);
        WhitelistChecker.instance.canHandle(context, intent, 2131099648);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.layout.activity_weather_video_notice_dialog);
        videoView = findViewById(PluginResources.id.video_view);
        previewView = findViewById(PluginResources.id.video_preview);
        playPreview = findViewById(PluginResources.id.video_play_preview);
        loadingPreview = findViewById(PluginResources.id.video_loading_preview);
        adContainer = findViewById(PluginResources.id.ad_container);
        closeView = findViewById(PluginResources.id.close);
        // A tap before preparation hides the play button and shows the loading view; onPrepared
        // then sees that view visible and starts playback. A tap after preparation hides the
        // preview and starts the player at once. The click is reported in both cases.
        playPreview.setOnClickListener(v -> {
            if (!prepared) {
                playPreview.setVisibility(View.GONE);
                loadingPreview.setVisibility(View.VISIBLE);
            } else {
                if (mediaPlayer != null) {
                    previewView.setVisibility(View.GONE);
                    mediaPlayer.start();
                }
            }
            StatsReporter.reportWeatherVideoPush("weathervideo_click");
        });
        closeView.setOnClickListener(this::onCloseClick);
        String videoUrl = getIntent().getStringExtra("video_url");
        // A null or empty URL returns before the player listeners are set and before loadAd. The
        // popup then shows only the preview, with no video and no ad, and onPrepared is never
        // called.
        if (TextUtils.isEmpty(videoUrl)) {
            StatsReporter.reportWeatherVideoPush("no_video_url");
            return;
        }
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Shows the error code as a toast and reports it appended to the event name, so a
                // code of 1 gives "video_failed1". Returning false lets VideoView go on with its
                // own default error handling.
                ToastHelper.show(getApplicationContext(), "" + what, Toast.LENGTH_SHORT);
                StatsReporter.reportWeatherVideoPush("video_failed" + what);
                return false;
            }
        });
        loadAd();

    }

    private void onCloseClick(View v) {
        StatsReporter.reportWeatherVideoPush("weathervideo_close");
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (firstShow) {
            firstShow = false;
            StatsReporter.reportWeatherVideoPush("weathervideo_show");
        }
        // Playback resumes only if the video is prepared and the preview is hidden, that is, after
        // the user has already started it.
        if (prepared && previewView.getVisibility() == View.GONE) {
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing when the activity leaves the foreground stops the video from playing on while
        // the popup is hidden.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // 拦截返回
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        prepared = true;
        // A visible loading view means the user tapped play before the video was ready, so
        // playback starts now. Otherwise the player waits for a tap.
        if (loadingPreview.getVisibility() == View.VISIBLE) {
            previewView.setVisibility(View.GONE);
            mp.start();
        }
    }

    private void loadAd() {
        AdManager2.load(this, "weather_video_forecast_pop",
                new FeedTemplateAdCallback() {
                    @Override
                    public void onAdLoaded(AdInfo adEntity, List<View> nativeViewList) {
                        // Checks for a null list before reading its size, then keeps only the
                        // first view and replaces any earlier one.
                        if (nativeViewList != null && nativeViewList.size() > 0) {
                            adContainer.removeAllViews();
                            adContainer.addView(nativeViewList.get(0));
                        }
                    }

                    @Override
                    public void onAdFailed(AdInfo adEntity, int code, String message) {

                    }
                },
                new AdInteractionListener() {
                    @Override
                    public void onAdClicked(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onAdShown(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onAdClosed(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onAdError(AdInfo adEntity, int code, String message) {
                    }

                    @Override
                    public void onRenderFail(AdInfo adEntity, int code, String message) {
                    }

                    @Override
                    public void onRenderSuccess(AdInfo adEntity, View nativeView) {
                    }


                    @Override
                    public void onDislikeClicked(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onVideoStart(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onVideoComplete(AdInfo adEntity, View nativeView) {
                    }
                }, null);
    }

}
