package com.belrinex.plugin.weather.lockscreen.accord;

import com.belrinex.plugin.weather.homepage.calendar.ZodiacHelper;
import com.belrinex.plugin.weather.lockscreen.BasePopStrategy;

/**
 * Matches only once the user has chosen a zodiac sign, whose fortune the zodiac page shows.
 */
public class ZodiacAccord extends BasePopStrategy {

  @Override protected boolean isMatched() {
    return ZodiacHelper.getSelectedZodiac() != null;
  }

  @Override protected String getDescription() {
    return "No zodiac";
  }
}
