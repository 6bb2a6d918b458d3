package com.belrinex.plugin.weather.lockscreen.accord;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.plugin.weather.lockscreen.BasePopStrategy;

/**
 * The chain's last check: matches only while none of the app's own pages is in the foreground, so
 * a lock-screen page never covers the app. Its description is "5".
 */
public class FinalAccord extends BasePopStrategy {

  @Override protected boolean isMatched() {
    return CleanPluginApplication.getForegroundCount() == 0;
  }

  @Override protected String getDescription() {
    return "5";
  }
}
