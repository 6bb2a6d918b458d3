package com.gardetro.cleanmaster.utils.sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * A sine tone on the music stream. Between start and release a writer thread streams the tone at
 * the frequency playFrequency set last (silence before the first), with no jump in phase when the
 * frequency changes.
 */
public class FrequencyTone {
    private static final int SAMPLE_RATE = 44100;
    private AudioTrack track;
    private Thread writer;
    private volatile boolean running;
    private volatile int frequency;

    public synchronized void start() {
        if (running) {
            return;
        }
        int bufferBytes = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferBytes, AudioTrack.MODE_STREAM);
        track.play();
        running = true;
        writer = new Thread(this::writeTone, "FrequencyTone");
        writer.start();
    }

    public void playFrequency(int hz) {
        frequency = hz;
    }

    public void release() {
        Thread thread;
        synchronized (this) {
            running = false;
            thread = writer;
            writer = null;
        }
        if (thread == null) {
            return;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        track.stop();
        track.release();
    }

    /** 50 ms of samples a write; the write waits while the track's buffer is full. */
    private void writeTone() {
        short[] samples = new short[SAMPLE_RATE / 20];
        double phase = 0;
        while (running) {
            double step = 2 * Math.PI * frequency / SAMPLE_RATE;
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (short) (Math.sin(phase) * Short.MAX_VALUE);
                phase = (phase + step) % (2 * Math.PI);
            }
            track.write(samples, 0, samples.length);
        }
    }
}
