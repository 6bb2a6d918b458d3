package com.gardetro.cleanmaster.utils.sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * A sine tone on the music stream. Between start and release, playFrequency plays the tone at the
 * given frequency (replacing the one before) until the next call; each is one second of samples
 * looped, a whole number of periods, so it loops without a click.
 */
public class FrequencyTone {
    private static final int SAMPLE_RATE = 44100;
    private AudioTrack track;
    private boolean started;

    public synchronized void start() {
        started = true;
    }

    public synchronized void playFrequency(int hz) {
        if (!started) {
            return;
        }
        short[] samples = new short[SAMPLE_RATE];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * Short.MAX_VALUE);
        }
        AudioTrack next = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
        next.write(samples, 0, samples.length);
        next.setLoopPoints(0, samples.length, -1);
        next.play();
        stopTrack();
        track = next;
    }

    public synchronized void release() {
        started = false;
        stopTrack();
    }

    private void stopTrack() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }
}
