/*
 * Captures the device's current power-related settings into a Mode, applies a Mode back through
 * PowerSettings, and saves or loads modes as strings in KeyValueStore. buildCurrentMode reads
 * brightness, timeout, vibration, Wi-Fi, Bluetooth, GSM, sync and touch feedback, and applyMode
 * writes the same fields. Light sensor presence is checked once in the constructor and decides
 * whether auto brightness can be reported.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;

import com.gardetro.cleanmaster.CleanApplication;
import com.qihoo.appstore.debug.DebugConfig;
import com.qihoo.storage.KeyValueStore;

import java.util.List;

 public class ModeManager {
  /**
   * Cached at construction. Without a light sensor, isAutoBrightness returns false whatever the
   * system setting says.
   */
  private boolean lightSensorPresent;

  /**
   * Uses the application-wide context, not a caller's context, for the sensor lookup.
   */
  public ModeManager() {
    lightSensorPresent = checkLightSensor(CleanApplication.getContext());
  }

  /**
   * Brightness becomes -1 when auto brightness is on, otherwise a 0 to 100 percentage. The Wi-Fi
   * and GSM reads use the application context, while the other reads use ctx.
   */
  public Mode buildCurrentMode(Context ctx) {
    Mode mode = new Mode();
    mode.mNAME = "now";
    mode.mKEY = "mode.now";
    boolean autoBr = isAutoBrightness(ctx);
    if (autoBr) {
      mode.mBR = -1;
    } else {
      mode.mBR = getBrightness(ctx);
      if (DebugConfig.isDebug()) Log.v("BaseModeControler", " get realtime brightness " + mode.mBR);
    }
    mode.mSCTimer = getScreenTimeout(ctx);
    mode.mVB = getVibrateMode(ctx);
    int wifiState = BatteryState.BatteryStateProvider.getInstance(CleanApplication.getContext()).getWifiState();
    // Only states 3 and 2 from BatteryState set mWIFI; every other value counts as off.
    mode.mWIFI = wifiState == 3 || wifiState == 2;
    int btState = getBluetoothState(ctx);
    //只要蓝牙处于已开启或正在开启状态，都认为蓝牙是打开的
    mode.mBT = btState == 12 || btState == 11;
    mode.mGSM = GsmHelper.isGsmOn(CleanApplication.getContext());
    mode.mSYNC = isAutoSyncEnabled();
    // Only a setting value of 1 turns feedback on; the -1 returned for a missing setting gives
    // false.
    mode.mFB = isTouchFeedbackOn(ctx) == 1;
    return mode;
  }

  /**
   * 应用指定的配置模式
   */
  public void applyMode(Mode mode) {
    if (mode == null) {
      if (DebugConfig.isDebug()) Log.e("BaseModeControler", "the mode will be applyed is null, so return!");
      return;
    }
    PowerSettings pc = PowerSettings.PowerSettingsProvider.getInstance(CleanApplication.getContext());
    BatteryState bsp = BatteryState.BatteryStateProvider.getInstance(CleanApplication.getContext());
    if (!bsp.isGsmRestricted()) pc.setGsm(mode.mGSM);
    pc.setBrightness(mode.mBR);

    pc.setScreenTimeout(mode.mSCTimer);
    pc.setVibrateMode(mode.mVB);

    pc.setHapticFeedback(mode.mFB);
    pc.setWifi(mode.mWIFI);
    pc.setBluetooth(mode.mBT);
    pc.setSync(mode.mSYNC);
  }

  /**
   * Stores the string as given, so callers must pass the same serialized form that
   * Mode.parseFromString reads back in loadMode.
   */
  public void saveMode(String key, String data) {
    if (DebugConfig.isDebug()) Log.v("BaseModeControler", " saveMode " + key + ", data = " + data);
    KeyValueStore.putString(key, data);
  }

  /**
   * The mode.balance and mode.limit keys always return fixed presets and never read the store, so
   * saving under those keys has no effect on loading. Other keys are parsed from KeyValueStore,
   * and null comes back if the store returns null.
   */
  public Mode loadMode(String key) {
    if (key.equals("mode.balance")) {
      return Mode.parseFromString("50;;30;;1;;false;;false;;true;;false;;false;;balance;;mode.balance");
    } else if (key.equals("mode.limit")) {
      return Mode.parseFromString("25;;15;;2;;false;;false;;false;;false;;false;;limit;;mode.limit");
    }
    String modes = KeyValueStore.getString(key, "");
    Mode mode = null;
    if (modes != null) {
      mode = Mode.parseFromString(modes);
    }
    return mode;
  }

  public int getBrightness(Context context) {
    //取真实的屏幕亮度
    return readBrightness(context);
  }

  /**
   * Converts the 0 to 255 system value to a rounded-up percentage: 128 gives 128 * 100 / 255 =
   * 50.2, which becomes 51. A missing setting reads as 0.
   */
  private int readBrightness(Context context) {
    int brightValue = Settings.System.getInt(context.getContentResolver(),
            Settings.System.SCREEN_BRIGHTNESS, 0);
    return (int) Math.ceil(brightValue * 100f / 255);
  }

  /**
   * A missing brightness-mode setting is logged and treated as manual.
   */
  public boolean isAutoBrightness(Context context) {
    if (!lightSensorPresent) return false;
    boolean ret = false;
    try {
      ret = Settings.System.getInt(context.getContentResolver(),
              Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    } catch (Settings.SettingNotFoundException e1) {
      if (DebugConfig.isDebug()) Log.d("BaseModeControler", "ignore brightness errs", e1);
    }
    return ret;
  }

  /**
   * 获取当前系统屏幕关闭时间
   */
  public int getScreenTimeout(Context ctx) {
    return Settings.System.getInt(ctx.getContentResolver(),
            Settings.System.SCREEN_OFF_TIMEOUT, -1) / 1000;
  }

  /**
   * Returns AudioManager's raw vibrate setting for the ringer; buildCurrentMode stores it in mVB
   * and applyMode hands it back to setVibrateMode.
   */
  public int getVibrateMode(Context ctx) {
    AudioManager audioManager = (AudioManager) ctx
            .getSystemService(Context.AUDIO_SERVICE);
    int result = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
    if (DebugConfig.isDebug()) Log.d("BaseModeControler", "System Vibrate Type: " + result);
    return result;
  }

  /**
   * 获取当前系统的蓝牙状态
   */
  public int getBluetoothState(Context ctx) {
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter != null) {
      return bluetoothAdapter.getState();
    } else {
      if (DebugConfig.isDebug()) Log.d("BaseModeControler", "not support bluetooth");
    }
    return Integer.MIN_VALUE;
  }

  /**
   * 获取当前是否有自动同步
   */
  public boolean isAutoSyncEnabled() {
    // This is the global master sync switch, not a per-account setting.
    return ContentResolver.getMasterSyncAutomatically();
  }

  /**
   * Returns the raw setting value, or -1 when the setting is absent.
   */
  public int isTouchFeedbackOn(Context ctx) {
    try {
      int status = Settings.System.getInt(ctx
              .getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
      return status;
    } catch (Settings.SettingNotFoundException e) {
      if (DebugConfig.isDebug()) Log.w("BaseModeControler", "[Catched] Err", e);
    }
    return -1;
  }

  /**
   * True when the SensorManager lists at least one TYPE_LIGHT sensor.
   */
  public boolean checkLightSensor(Context ctx){
		/*
		 * check the light sensor
		 */
    boolean datapresent = false;
    SensorManager sManager = (SensorManager) ctx
            .getSystemService(Context.SENSOR_SERVICE);
    List<Sensor> sensors = sManager.getSensorList(Sensor.TYPE_LIGHT);
    if (sensors != null && sensors.size() > 0) {
      datapresent = true;
    }
    return datapresent;
  }

  public boolean hasLightSensor() {
    return lightSensorPresent;
  }

}
