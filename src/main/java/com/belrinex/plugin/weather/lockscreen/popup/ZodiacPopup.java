/*
 * A chained popup keyed "zodiac" that preloads four tasks in order: an inline interval and
 * daily-limit check, InteractiveAccord, ZodiacAccord and NonStoreAccord. Its checkCondition runs
 * them the way the parent does, but it only logs failures, and it calls neither onLockDismissed
 * nor reportPopFailed.
 */
package com.belrinex.plugin.weather.lockscreen.popup;

import com.belrinex.cleanmaster.plugin.clean.utils.LockScreenBriefingUtil;
import com.belrinex.plugin.weather.lockscreen.BasePopStrategy;
import com.belrinex.plugin.weather.lockscreen.accord.InteractiveAccord;
import com.belrinex.plugin.weather.lockscreen.accord.NonStoreAccord;
import com.belrinex.plugin.weather.lockscreen.accord.ZodiacAccord;
import com.qihoo.appstore.log.LogUtils;
import com.qihoo.utils.ContextUtils;

import java.util.List;

public class ZodiacPopup extends ChainedPopup {
  public ZodiacPopup() {
    super("zodiac");

    tasks.add(new BasePopStrategy() {
      @Override protected boolean isMatched() {
        // This passes 30 as the interval and 10 as the daily limit to LockScreenBriefingUtil; the
        // limit check runs only when the interval check passes.
        return LockScreenBriefingUtil.getInstance().isIntervalElapsed("ZODIAC_POP", "KEY_ZODIAC_INTERVAL", 30)
            && LockScreenBriefingUtil.getInstance()
            .isUnderDailyLimit("ZODIAC_POP", "KEY_ZODIAC_POP_COUNT", "KEY_ZODIAC_TIMES", 10);
      }

      @Override protected String getDescription() {
        return "Is today";
      }
    });

    tasks.add(new InteractiveAccord(ContextUtils.getContext()));
    tasks.add(new ZodiacAccord());
    tasks.add(new NonStoreAccord());
  }

  /**
   * This override only widens addTasks to public; tasks added here run after the four built-in
   * ones.
   */
  @Override public void addTasks(List<BasePopStrategy> tasks) {
    super.addTasks(tasks);
  }

  /**
   * The first task that throws stops the loop, and the exception message is logged under
   * ZodiacPopupController.
   */
  @Override protected boolean checkCondition() {
    try {
      for (BasePopStrategy task : tasks) {
        task.execute();
      }
      return true;
    } catch (Exception e) {
      LogUtils.log("ZodiacPopupController", e.getMessage());
      return false;
    }
  }

  @Override protected String getPopName() {
    return "zodiac";
  }

  public Class<?> getTargetClass() {
    return null;
  }
}
