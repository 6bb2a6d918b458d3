/*
 * Collects charge-screen helpers: the full-charge alert sound, the charge-screen on/off check, a
 * dip conversion, and a TriggerType enum carrying integer codes 0 to 5.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.gardetro.common.AdViewUtils;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class ChargeUtils {

    /**
     * One player is reused for every alert instead of creating a new MediaPlayer each time.
     */
    private static MediaPlayer alertPlayer;

    public static void prepareChargeScreen(Context context) {
    }

    public static void playAlertSound(Context context) {
        try {
            if (alertPlayer == null) {
                // MediaPlayer.create returns a prepared player or null. On null the next line
                // throws, the Throwable is swallowed, and the field stays null so the next call
                // tries again.
                alertPlayer = MediaPlayer.create(context, PluginResources.raw.alert);
                alertPlayer.setLooping(false);
            } else {
                // A stopped MediaPlayer must be prepared again before start, so stopping and then
                // preparing replays the sound from the beginning even if it is still playing.
                alertPlayer.stop();
                alertPlayer.prepare();
            }
            alertPlayer.start();
        } catch (Throwable e) {

        }
    }

    public enum TriggerType {
        TRIGGERTYPE_SETTING(0),
        TRIGGERTYPE_SCREENON(1),
        TRIGGERTYPE_SCREENOFF(2),
        TRIGGERTYPE_POWERCONNECTED(3),
        TRIGGERTYPE_POWERDISCONNECTED(4),
        TRIGGERTYPE_GUIDEDIALOG(5);

        private final int data;

        TriggerType(int i) {
            data = i;
        }

        /**
         * Returns the code given to the constant, for example 3 for TRIGGERTYPE_POWERCONNECTED.
         */
        public int getInt() {
            return data;
        }
    }

    public static boolean isChargeScreenEnabled() {
        return readChargeScreenSwitch();
    }

    public static boolean readChargeScreenSwitch() {
        Context context = CleanPluginApplication.getAppContext();

        SharedPreferences preferences = PrefsHelper.getPreferences(context);
        // Once the settings' master switch "SP_CHARGE_SCREEN_SWITCH" exists it wins, even when
        // false; the older "chargescreen_open" key is read only in its absence. Both default to false.
        if (preferences != null && preferences.contains("SP_CHARGE_SCREEN_SWITCH")) {
            return ChargeScreenPrefs.getBoolPref("SP_CHARGE_SCREEN_SWITCH", false);
        } else {
            return ChargeScreenPrefs.getBoolPref("chargescreen_open", false);
        }
    }

    public static int resolveValue(Context context, int dipValue){
        return AdViewUtils.dip2px(context, dipValue);

    }

    private static long cachedLongA;
    private static long cachedLongB;
}
