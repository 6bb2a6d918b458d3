/*
 * A pop-strategy condition that matches when LockScreenBriefingUtil.isCharging() returns true and
 * describes itself with the fixed label "1".
 */
package com.belrinex.plugin.weather.lockscreen.accord;

import com.belrinex.cleanmaster.plugin.clean.utils.LockScreenBriefingUtil;
import com.belrinex.plugin.weather.lockscreen.BasePopStrategy;

public class FirstAccord extends BasePopStrategy {

  @Override protected boolean isMatched() {
    return LockScreenBriefingUtil.isCharging();
  }

  @Override protected String getDescription() {
    return "1";
  }
}
