package com.belrinex.plugin.weather.lockscreen.accord;

import android.content.Context;
import android.os.PowerManager;

import com.belrinex.plugin.weather.lockscreen.BasePopStrategy;

/**
 * Matches only while the device is interactive (its screen is on). Its description is "7".
 */
public class InteractiveAccord extends BasePopStrategy {
  private final PowerManager powerManager;

  public InteractiveAccord(Context context) {
    powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
  }

  @Override protected boolean isMatched() {
    return powerManager != null && powerManager.isInteractive();
  }

  @Override protected String getDescription() {
    return "7";
  }
}
