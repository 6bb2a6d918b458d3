/*
 * A popup strategy that runs an ordered list of BasePopStrategy tasks and passes only if every
 * execute() call returns without throwing; the values the calls return are ignored. Builder fills
 * one instance through package-private setters, and build returns that same instance each time it
 * is called. On success it calls LockScreenManager.onLockDismissed with the cache key. If a task
 * throws, it reports a failure under that key with the exception message.
 */
package com.belrinex.plugin.weather.lockscreen.popup;

import com.belrinex.plugin.weather.lockscreen.BasePopStrategy;
import com.belrinex.plugin.weather.lockscreen.LockScreenManager;
import com.belrinex.plugin.weather.lockscreen.PopStrategy;
import com.belrinex.plugin.weather.lockscreen.ReportHelper;

import java.util.ArrayList;
import java.util.List;

public class ChainedPopup extends PopStrategy {

  private final String cacheKey;
  /**
   * This list is package-visible so that subclasses such as ZodiacPopup can add to it directly;
   * tasks run in insertion order.
   */
  final List<BasePopStrategy> tasks = new ArrayList<>();
  private int priority;
  private String title;

  public static class Builder {
    ChainedPopup popup;

    public Builder(String cacheKey) {
      popup = new ChainedPopup(cacheKey);
    }

    public Builder setPriority(int priority) {
      this.popup.setPriority(priority);
      return this;
    }

    public Builder addTasks(List<BasePopStrategy> tasks) {
      popup.addTasks(tasks);
      return this;
    }

    public Builder setTitle(String title) {
      popup.setTitle(title);
      return this;
    }

    public ChainedPopup build() {
      return popup;
    }
  }

  public ChainedPopup(String cacheKey) {
    this.cacheKey = cacheKey;
  }

  void addTasks(List<BasePopStrategy> tasks) {
    this.tasks.addAll(tasks);
  }

  void setPriority(int priority) {
    this.priority = priority;
  }

  void setTitle(String title) {
    this.title = title;
  }

  @Override public int getPriority() {
    return priority;
  }

  @Override protected boolean checkCondition() {
    try {
      for (BasePopStrategy task : tasks) {
        task.execute();
      }
      // This runs only after all tasks finish; a throw from any task skips it along with the
      // remaining tasks.
      LockScreenManager.getInstance().onLockDismissed(cacheKey);
      return true;
    } catch (Exception e) {
      ReportHelper.reportPopFailed(cacheKey,
          e.getMessage());

      return false;
    }
  }

  @Override protected String getPopName() {
    return title;
  }

  @Override public void onPopDismissed(String popName) {
    super.onPopDismissed(popName);
    // Every dismissal also reports code "2" under the cache key, after the superclass has handled
    // the dismissal.
    ReportHelper.reportPopFailed(cacheKey, "2");
  }
}
