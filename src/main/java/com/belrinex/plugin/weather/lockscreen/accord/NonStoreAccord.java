/*
 * A pop-strategy condition that matches only when DeviceStateUtils.isPopupBlocked returns false
 * for the shared context, and that carries the fixed description "6".
 */
package com.belrinex.plugin.weather.lockscreen.accord;

import com.belrinex.plugin.weather.lockscreen.BasePopStrategy;
import com.qihoo.appstore.util.DeviceStateUtils;
import com.qihoo.utils.ContextUtils;

public class NonStoreAccord extends BasePopStrategy {

  @Override protected boolean isMatched() {
    return !DeviceStateUtils.isPopupBlocked(ContextUtils.getContext());
  }

  @Override protected String getDescription() {
    return "6";
  }
}
