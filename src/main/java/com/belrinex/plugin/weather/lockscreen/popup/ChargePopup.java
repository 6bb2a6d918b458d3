/*
 * A popup strategy with fixed priority 40 and the name "ChargeLock", whose condition always
 * passes.
 */
package com.belrinex.plugin.weather.lockscreen.popup;

import com.belrinex.plugin.weather.lockscreen.PopStrategy;

public class ChargePopup extends PopStrategy {

  @Override public int getPriority() {
    return 40;
  }

  @Override protected boolean checkCondition() {
    return true;
  }

  @Override protected String getPopName() {
    return "ChargeLock";
  }
}
