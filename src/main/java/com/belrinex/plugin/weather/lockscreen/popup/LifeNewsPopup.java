/*
 * A popup strategy named "LifeNews" with priority 20. Its condition needs both
 * LockScreenBriefingUtil.isBriefingOn() and isAvailable() to return true, and isAvailable() is not
 * called when isBriefingOn() is false.
 */
package com.belrinex.plugin.weather.lockscreen.popup;

import com.belrinex.cleanmaster.plugin.clean.utils.LockScreenBriefingUtil;
import com.belrinex.plugin.weather.lockscreen.PopStrategy;

public class LifeNewsPopup extends PopStrategy {
  @Override protected boolean checkCondition() {

    return LockScreenBriefingUtil.isBriefingOn() && LockScreenBriefingUtil.isAvailable();
  }

  @Override public int getPriority() {
    return 20;
  }

  @Override protected String getPopName() {
    return "LifeNews";
  }
}
