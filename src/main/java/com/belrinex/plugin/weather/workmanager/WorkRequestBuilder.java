package com.belrinex.plugin.weather.workmanager;

/**
 * Describes an in-process timed job for WorkScheduler: its tag (a job of the same tag replaces the
 * earlier one), its task, and its interval. A job is periodic unless setPeriodic(false): it runs
 * one interval after it is scheduled and then every interval.
 */
public class WorkRequestBuilder {
    String tag;
    long interval;
    boolean periodic = true;
    Runnable task;

    public WorkRequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public WorkRequestBuilder setInterval(long intervalMillis) {
        this.interval = intervalMillis;
        return this;
    }

    public WorkRequestBuilder setPeriodic(boolean periodic) {
        this.periodic = periodic;
        return this;
    }

    public WorkRequestBuilder setTask(Runnable task) {
        this.task = task;
        return this;
    }
}
