/*
 * Runs a paid dust-clearing sound session: the user picks speaker or earphone output, and the
 * action button either deducts 100 coins and starts playback or, when coins fall short, offers a
 * reward video that credits 150 coins. Playback goes through the SoundPlayer singleton. Its first
 * callback starts a background thread that polls isPlaying every 500 ms and posts percentages to
 * the UI thread. Its second callback opens the finish screen, whose RESULT_OK under request code
 * 0x1234 starts another run without charging again. A splash container is hidden on any later
 * resume, or on message 1 when no reward video has loaded.
 */
package com.gardetro.cleanmaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.R;
import com.gardetro.cleanmaster.batterymaster.utils.CoinPrefs;
import com.gardetro.cleanmaster.utils.CoinPrompt;
import com.gardetro.cleanmaster.utils.sound.SoundPlayer;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.cleanmaster.utils.MessageHandler;
import com.gardetro.common.AdViewUtils;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.RewardAd;
import com.sdk.ad.base.listener.RewardVideoListener;
import com.sdk.ad.AdManager2;

public class RemoveDustActivity extends BaseActivity implements MessageHandler.HandlerCallback {

    private enum AudioRoute {
        speaker,
        earphone
    }

    private static int cleanDuration = 3000;
    ImageView bgImage;
    TextView speakerButton;
    TextView earphoneButton;
    TextView actionButton;
    ProgressBar progressBar;
    /**
     * Selected output route, speaker by default; read only when a run starts, so changing it
     * mid-run has no effect.
     */
    private AudioRoute currentRoute = AudioRoute.speaker;

    /**
     * Delivers messages back to handleMessage through the HandlerCallback interface; pending
     * message 1 is cleared in onDestroy.
     */
    private final MessageHandler handler = new MessageHandler(this);
    private FrameLayout splashContainer;
    /**
     * Set once a reward video loads or is cached, and never cleared. While set, message 1 no
     * longer hides the splash.
     */
    private boolean rewarded;
    /**
     * Distinguishes the first onResume after creation from later ones, so only a return after a
     * pause hides the splash.
     */
    private boolean resumed = false;

    @Override
    public void handleMessage(Message msg) {
        // Only message 1 is handled, and only while no reward video has loaded.
        if (msg.what == 1) {
            if (!rewarded) {
                hideSplash();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_dust);
        findViewById(R.id.title_icon).setOnClickListener(this::onBackClick);
        bgImage = findViewById(R.id.remove_dust_bg);
        speakerButton = findViewById(R.id.remove_dust_speaker);
        earphoneButton = findViewById(R.id.remove_dust_earphone);
        actionButton = findViewById(R.id.remove_dust_action);
        progressBar = findViewById(R.id.progress_bar);
        splashContainer = findViewById(R.id.splash_container);
        Glide.with(this).load(R.drawable.remove_dust).into(bgImage);
        speakerButton.setOnClickListener(this::onSpeakerClick);
        earphoneButton.setOnClickListener(this::onEarphoneClick);
        actionButton.setOnClickListener(this::onActionClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSpeakerClick(View v) {
        currentRoute = AudioRoute.speaker;
        updateRouteButtons();
    }

    private void onEarphoneClick(View v) {
        currentRoute = AudioRoute.earphone;
        updateRouteButtons();
    }

    private void onActionClick(View v) {
        // A run costs 100 coins; without enough coins a reward video is offered instead
        if(CoinPrefs.getCoins(CleanApplication.getApp()) >= 100) {
            // Reads the balance again and writes it back minus 100, e.g. 130 becomes 30. The check
            // above keeps the result from going negative.
            CoinPrefs.setCoins(CleanApplication.getApp(),CoinPrefs.getCoins(CleanApplication.getApp()) - 100);
            startCleaning();
        }else{
            // The prompt receives a callback that requests a reward video, plus the current
            // balance.
            CoinPrompt.showCoinPrompt(this, () -> {
                    loadRewardVideo();
            },CoinPrefs.getCoins(CleanApplication.getApp()));
        }
    }

    private void updateRouteButtons() {
        // Assumes speaker is selected, then swaps the pair for earphone, so exactly one button is
        // highlighted.
        TextView selected = speakerButton, nonSelected = earphoneButton;
        if (currentRoute == AudioRoute.earphone) {
            selected = earphoneButton;
            nonSelected = speakerButton;
        }

        nonSelected.setBackground(null);
        nonSelected.setTextColor(Color.parseColor("#4D4D4D"));
        selected.setBackgroundResource(R.drawable.remove_dust_select);
        selected.setTextColor(Color.WHITE);
    }

    private void startCleaning() {
        StatsReporter.reportDustAd(this, "remove_dust_start_click", "");

        // The shared player is initialised with this activity on every run, then routed according
        // to the selected button.
        SoundPlayer.getInstance().init(this);
        if (currentRoute == AudioRoute.speaker) {
            SoundPlayer.getInstance().enableSpeaker();
        } else if (currentRoute == AudioRoute.earphone) {
            SoundPlayer.getInstance().disableSpeaker();
        }

        // The first method reference starts the progress poller and the second opens the finish
        // screen.
        SoundPlayer.getInstance().playSound(this, "cleardust.mp3",
                0, this::startProgressThread, this::onCleanFinished);
    }

    private void startProgressThread() {
        // Locks the route and start buttons for the whole run. They are unlocked again in
        // onCleanFinished or stopCleaning.
        setButtonsClickable(false);
        (new Thread(() -> {
            try {
                int progress = 0;
                // The loop ends as soon as the player reports it is not playing, so if playback
                // has not begun yet, no progress is shown. Ticks are 500 ms apart, so 100% is
                // reached after about 50 s. Later ticks are counted but not posted, leaving the
                // bar at 100.
                while (SoundPlayer.getInstance().isPlaying()) {
                    // Copies the counter into an effectively final local so the UI lambda sees
                    // this tick's value.
                    int current = progress++;
                    if (current <= 100) {
                        runOnUiThread(() -> onProgressUpdate(current));
                    }
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        })).start();
    }

    private void onProgressUpdate(int progress) {
        showProgress(progress);
    }

    private void onCleanFinished() {
        setButtonsClickable(true);
        RemoveDustFinishActivity.launch(this);
    }

    private void showProgress(int progress) {
        progressBar.setProgress(progress);
        actionButton.setText(progress + "%");
    }

    /**
     * Restores the buttons and label and stops the shared player. It runs on destroy, so playback
     * does not continue after the screen is gone.
     */
    private void stopCleaning() {
        setButtonsClickable(true);
        actionButton.setText(R.string.remove_dust_start);
        SoundPlayer.getInstance().stop();
    }

    private void setButtonsClickable(boolean clickable) {
        speakerButton.setClickable(clickable);
        earphoneButton.setClickable(clickable);
        actionButton.setClickable(clickable);
    }

    @Override
    protected void onDestroy() {
        stopCleaning();
        super.onDestroy();
        // Drops any queued message 1 so handleMessage is not reached after destruction.
        handler.removeMessages(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code matches RemoveDustFinishActivity.launch. Its one-more button restarts
        // cleaning directly, so no coins are deducted for the repeat.
        if (requestCode == 0x1234 && resultCode == Activity.RESULT_OK) {
            startCleaning();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadRewardVideo() {
        // Requests the reward video under the "dust_video" placement. Earning it only credits
        // coins; the user must press the action button again to start a run.
        AdManager2.requestRewardVideo(this, "dust_video", new RewardVideoListener() {
            @Override
            public void onLoadError(AdInfo adInfo, int i, String s) {
                Toast.makeText(RemoveDustActivity.this, "激励视频请求失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdShow(AdInfo adInfo) {

            }

            @Override
            public void onVideoComplete(AdInfo adInfo, boolean completed) {

            }

            @Override
            public void onAdLoaded(AdInfo adInfo, RewardAd rewardAd) {
                rewarded = true;
            }

            @Override
            public void onVideoCached(AdInfo adInfo, RewardAd rewardAd) {
                rewarded = true;
                // Shows the video as soon as it is cached.
                rewardAd.show(RemoveDustActivity.this, null);
            }

            @Override
            public void onReward(AdInfo adInfo) {
                // Adds 150 to the balance, e.g. 40 becomes 190, enough for one 100-coin run. The
                // toast reports the new balance.
                CoinPrefs.setCoins(CleanApplication.getApp(),CoinPrefs.getCoins(CleanApplication.getApp()) + 150);
                Toast.makeText(RemoveDustActivity.this, "获取150本地豆，当前本地豆余额" + CoinPrefs.getCoins(CleanApplication.getApp()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick(AdInfo adInfo) {

            }

            @Override
            public void onAdClose(AdInfo adInfo) {

            }

            @Override
            public void onSkipped(AdInfo adInfo) {

            }
        });
    }

    private void hideSplash() {
        AdViewUtils.showContainer(splashContainer, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation leaves the splash visible. Any resume after a pause,
        // such as coming back from another screen, hides it.
        if (resumed) {
            hideSplash();
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
}
