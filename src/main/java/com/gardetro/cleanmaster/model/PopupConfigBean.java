package com.gardetro.cleanmaster.model;

/** The desktop popup's limits: per day, when unlocked, minutes between, on the home key (1 = on). */
public class PopupConfigBean {
    public int maxTimesPerDay;
    public int unlockPopupEnabled;
    public int intervalMinutes;
    public int homeKeyPopupEnabled;
}
