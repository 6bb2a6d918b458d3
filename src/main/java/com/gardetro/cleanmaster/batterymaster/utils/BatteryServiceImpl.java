/*
 * One process-wide instance is built on the first getInstance from the application context, so it
 * doesn't keep a passed-in activity alive. It serves both the BatteryState queries and the
 * PowerSettings writers. System-table writes go through putSystemInt, which logs and drops a
 * SecurityException. Bluetooth catches that exception itself, sync checks its permission first,
 * and the WiFi and vibrate calls are made directly.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * Reads and sets the system power settings for the power modes: WiFi, Bluetooth, sync, haptic
 * feedback, brightness, screen timeout and vibrate. Mobile data can't be switched by an app, so GSM
 * counts as restricted. A setting the app may not write is left as it is.
 */
public class BatteryServiceImpl implements BatteryState, PowerSettings {
    private static BatteryServiceImpl instance;
    private final Context context;

    private BatteryServiceImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers on different threads can't each build an instance.
     */
    public static synchronized BatteryServiceImpl getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryServiceImpl(context);
        }
        return instance;
    }

    @Override
    public boolean isSyncRestricted() {
        return context.checkSelfPermission(Manifest.permission.WRITE_SYNC_SETTINGS) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public int getGsmState() {
        // Reports 1 or 0; setGsm beside it returns false and changes nothing.
        return GsmHelper.isGsmOn(context) ? 1 : 0;
    }

    @Override
    public boolean isGsmRestricted() {
        return true;
    }

    @Override
    public int getWifiState() {
        return wifi().getWifiState();
    }

    @Override
    public boolean isBatteryRestricted() {
        // isBackgroundRestricted exists from API 28; below that the app counts as unrestricted.
        return Build.VERSION.SDK_INT >= 28
                && ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted();
    }

    @Override
    public boolean setWifi(boolean state) {
        return wifi().setWifiEnabled(state);
    }

    @Override
    public boolean setGsm(boolean state) {
        return false;
    }

    @Override
    public boolean setBluetooth(boolean state) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // A null default adapter means no Bluetooth, giving false. A SecurityException from
            // enable or disable also yields false.
            return adapter != null && (state ? adapter.enable() : adapter.disable());
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public void setSync(boolean state) {
        // Without WRITE_SYNC_SETTINGS the change is skipped with no report to the caller.
        if (!isSyncRestricted()) {
            ContentResolver.setMasterSyncAutomatically(state);
        }
    }

    @Override
    public void setHapticFeedback(boolean state) {
        putSystemInt(Settings.System.HAPTIC_FEEDBACK_ENABLED, state ? 1 : 0);
    }

    @Override
    public void setBrightness(int brightness) {
        // -1 switches to automatic mode and leaves the stored level untouched. Any other value
        // switches to manual first, then scales a 0..100 percent to the 0..255 system range: 50
        // gives 50*255/100 = 127 by integer division.
        if (brightness == -1) {
            putSystemInt(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            putSystemInt(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            putSystemInt(Settings.System.SCREEN_BRIGHTNESS, brightness * 255 / 100);
        }
    }

    @Override
    public void setScreenTimeout(int timeout) {
        // The system setting is in milliseconds, so 30 seconds becomes 30000.
        putSystemInt(Settings.System.SCREEN_OFF_TIMEOUT, timeout * 1000);
    }

    @Override
    public void setVibrateMode(int vb) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vb);
    }

    private WifiManager wifi() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private void putSystemInt(String name, int value) {
        try {
            Settings.System.putInt(context.getContentResolver(), name, value);
        } catch (SecurityException e) {
            // without the WRITE_SETTINGS grant the setting stays
            Log.w("BatteryServiceImpl", "can't write " + name, e);
        }
    }
}
