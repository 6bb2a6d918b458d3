package com.qihoo.appstore.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the host's device state: popups are blocked while the phone rings or a call (or a
 * voice chat) is going on, as the audio mode tells.
 */
public class DeviceStateUtils {

    public static boolean isPopupBlocked(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        return mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL
                || mode == AudioManager.MODE_IN_COMMUNICATION;
    }
}
