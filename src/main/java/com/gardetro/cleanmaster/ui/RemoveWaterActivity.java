/*
 * Plays audio tones through a FrequencyTone generator in one of three modes. Deep sweeps 450 up to
 * 3000 and back down while filling the progress bar. Light holds the chosen frequency for about
 * ten seconds. Custom holds it until the action button is pressed again. Each mode builds the
 * generator on a background thread, and every finished run goes through onRunComplete, which
 * releases the generator and opens the finish screen. A run only starts when the music stream is
 * at its maximum volume; a RESULT_OK under request code 0x1234 repeats the mode, and any other
 * result resets the controls.
 */
package com.gardetro.cleanmaster.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardetro.cleanmaster.R;
import com.gardetro.cleanmaster.utils.CoinPrompt;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.cleanmaster.utils.sound.FrequencyTone;

public class RemoveWaterActivity extends BaseActivity {

    public enum MODE {
        deep,
        light,
        custom
    }

    ImageView bgImage;
    TextView deepButton;
    TextView lightButton;
    TextView customButton;
    SeekBar seekBar;
    TextView hzText;
    TextView actionButton;
    ProgressBar progressBar;
    /**
     * Created on a worker thread at the start of each run and released and nulled by releaseTone.
     */
    FrequencyTone tonePlayer;
    /**
     * True while a custom tone plays. It turns the action button into a stop button.
     */
    private boolean customRunning;

    /**
     * Selected mode, deep by default. It is passed to the finish screen when a run completes.
     */
    private MODE mode = MODE.deep;
    /**
     * Frequency in Hz read by the light and custom threads when they start. Deep overwrites it on
     * every sweep step through setFrequency.
     */
    private int frequency = 450;
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setContentView(R.layout.activity_remove_water);
        bgImage = findViewById(R.id.remove_water_bg);
        seekBar = findViewById(R.id.remove_water_seek_bar);
        hzText = findViewById(R.id.remove_water_hz);
        deepButton = findViewById(R.id.remove_water_deep);
        lightButton = findViewById(R.id.remove_water_light);
        customButton = findViewById(R.id.remove_water_custom);
        actionButton = findViewById(R.id.remove_water_action);
        progressBar = findViewById(R.id.progress_bar);
        Glide.with(this).load(R.drawable.remove_water).into(bgImage);
        deepButton.setOnClickListener(this::onDeepClick);
        lightButton.setOnClickListener(this::onLightClick);
        customButton.setOnClickListener(this::onCustomClick);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateFrequencyLabel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        actionButton.setOnClickListener(this::onActionClick);
        findViewById(R.id.title_icon).setOnClickListener(this::onBackClick);
    }

    private void onDeepClick(View v) {
        mode = MODE.deep;
        // 15 maps to 450 Hz. Light's 8 maps to 240 Hz, and custom's 100 maps to 3000 Hz.
        seekBar.setProgress(15);
        updateFrequencyLabel();
    }

    private void onLightClick(View v) {
        mode = MODE.light;
        seekBar.setProgress(8);
        updateFrequencyLabel();
    }

    private void onCustomClick(View v) {
        mode = MODE.custom;
        seekBar.setProgress(100);
        updateFrequencyLabel();
    }

    private void onActionClick(View v) {
        // A press while custom is playing stops it instead of starting a new run; mode is set back
        // to custom so the finish screen receives custom.
        if (customRunning) {
            mode = MODE.custom;
            stopCustomMode();
            return;
        }

        startSelectedMode();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    // The seek bar maps 0..100 onto 0..3000 Hz
    private void updateFrequencyLabel() {
        int progress = seekBar.getProgress();
        // Multiplying before dividing keeps integer precision, e.g. 33 gives 33 * 3000 / 100 = 990
        // Hz.
        frequency = progress * 3000 / 100;
        hzText.setText(String.valueOf(frequency));
    }

    private void setFrequency(int frequency) {
        this.frequency = frequency;
        // The inverse mapping truncates, e.g. 2750 Hz gives 91.
        seekBar.setProgress(frequency * 100 / 3000);
        hzText.setText(String.valueOf(this.frequency));
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        actionButton.setText(progress + "%");
    }

    /**
     * Called from worker threads for light and deep and from the UI thread for custom. The finish
     * screen is always opened on the UI thread.
     */
    private void onRunComplete() {
        releaseTone();
        runOnUiThread(this::openFinishScreen);
    }

    private void openFinishScreen() {
        RemoveWaterFinishActivity.start(this, mode);
    }

    private void startSelectedMode() {
        StatsReporter.reportWaterAd(this, "remove_water_start_click", "");
        // Every start, including repeats from the finish screen, first requires the music stream
        // at its maximum; the prompt's callback raises it and re-enters this method.
        if(!isVolumeMax()){
            CoinPrompt.showVolumePrompt(this, this::raiseVolumeAndStart);
            return;
        }

        if (mode == MODE.deep) {
            startDeepMode();
            // Deep and light lock every control including the action button. Custom only locks the
            // seek bar, so the action button can still stop it.
            setControlsEnabled(false);
        } else if (mode == MODE.light) {
            startLightMode();
            setControlsEnabled(false);
        } else if (mode == MODE.custom) {
            startCustomMode();
            seekBar.setEnabled(false);
        }
    }

    private void raiseVolumeAndStart() {
        // Passes 100 as the volume index, then re-runs the check. If the stream still is not at
        // its maximum, the prompt appears again.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 100, AudioManager.FLAG_PLAY_SOUND);
        startSelectedMode();
    }

    private void startLightMode() {
        (new Thread() {
            @Override
            public void run() {
                try {
                    tonePlayer = new FrequencyTone();
                    tonePlayer.start();
                    tonePlayer.playFrequency(frequency);
                    // 101 steps of 100 ms fill the bar from 0 to 100 in about 10 s.
                    for (int i = 0; i <= 100; i++) {
                        final int p = i;
                        runOnUiThread(() -> updateProgress(p));
                        sleep(100);
                    }
                    onRunComplete();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void startCustomMode() {
        // Set before the thread starts, so a press arriving before the tone begins already acts as
        // stop.
        customRunning = true;
        (new Thread() {
            @Override
            public void run() {
                try {
                    tonePlayer = new FrequencyTone();
                    tonePlayer.start();
                    tonePlayer.playFrequency(frequency);
                    // The button switches to its stop label only after the tone has started.
                    runOnUiThread(() -> actionButton.setText(R.string.remove_water_end));
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void stopCustomMode() {
        customRunning = false;
        actionButton.setText(R.string.remove_water_start);
        onRunComplete();
    }

    private void releaseTone() {
        if (tonePlayer != null) {
            tonePlayer.release();
            // Nulling makes later calls a no-op, e.g. onDestroy after a completed run.
            tonePlayer = null;
        }
    }

    // Sweeps the tone from 450 Hz up to 3000 Hz and back down in 50 Hz steps
    private void startDeepMode() {
        (new Thread() {
            // Lives on the thread object but is only incremented inside UI-thread lambdas.
            int count = 0;

            @Override
            public void run() {
                try {
                    tonePlayer = new FrequencyTone();
                    tonePlayer.start();
                    // The upward sweep takes 52 steps of 50 Hz, leaving count at 52 when it ends.
                    for (int i = 450; i <= 3000; i += 50) {
                        tonePlayer.playFrequency(i);
                        final int value = i;
                        runOnUiThread(() -> {
                            setFrequency(value);
                            updateProgress(++count);
                        });
                        sleep(100);
                    }

                    for (int i = 3000; i >= 450; i -= 50) {
                        tonePlayer.playFrequency(i);
                        final int value = i;
                        runOnUiThread(() -> {
                            setFrequency(value);
                            // Caps progress at 100. The downward sweep's 52 steps would otherwise
                            // reach 104, so the bar fills after 48 of them, about 10.4 s in total.
                            if (count < 100) {
                                updateProgress(++count);
                            }
                        });
                        sleep(100);
                    }
                    onRunComplete();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void setControlsEnabled(boolean enabled) {
        // Buttons are made unclickable rather than disabled, so they keep their look; the seek bar
        // is disabled outright.
        actionButton.setClickable(enabled);
        deepButton.setClickable(enabled);
        lightButton.setClickable(enabled);
        customButton.setClickable(enabled);
        seekBar.setEnabled(enabled);
    }

    private void resetUi() {
        progressBar.setProgress(0);
        actionButton.setText(R.string.remove_water_start);
        setControlsEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK repeats the current mode, volume check included. Any other result restores the
        // idle state.
        if (requestCode == 0x1234 && resultCode == Activity.RESULT_OK) {
            startSelectedMode();
        } else {
            resetUi();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        releaseTone();
        super.onDestroy();
    }

    public boolean isVolumeMax(){
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Requires exact equality with the stream maximum; any lower index counts as not maximal.
        if(volume != max)
            return false;

        return true;
    }
}
