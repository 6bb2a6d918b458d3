package com.gardetro.cleanmaster.utils.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/** Plays a sound from the app's assets out of the loudspeaker or the earpiece, one at a time. */
public class SoundPlayer {
    private static final SoundPlayer instance = new SoundPlayer();
    private AudioManager audioManager;
    private MediaPlayer player;
    private boolean speaker = true;

    public static SoundPlayer getInstance() {
        return instance;
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void enableSpeaker() {
        speaker = true;
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /** The earpiece: the call stream in communication mode. */
    public void disableSpeaker() {
        speaker = false;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    /** Plays the asset from startMs on; onStart runs when it starts, onComplete when it has played to its end. */
    public synchronized void playSound(Context context, String asset, int startMs, final Runnable onStart,
                                       final Runnable onComplete) {
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try (AssetFileDescriptor fd = context.getAssets().openFd(asset)) {
            mediaPlayer.setAudioStreamType(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (IOException e) {
            Log.e("SoundPlayer", "can't play " + asset, e);
            mediaPlayer.release();
            return;
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.seekTo(startMs);
            mp.start();
            onStart.run();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            stop();
            onComplete.run();
        });
        player = mediaPlayer;
        mediaPlayer.prepareAsync();
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Ends the sound and gives the audio mode back. */
    public synchronized void stop() {
        release();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
