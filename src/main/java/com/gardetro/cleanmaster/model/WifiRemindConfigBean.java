package com.gardetro.cleanmaster.model;

/** The WiFi reminder popup's daily limit, minutes between, and switch ("1" = on). */
public class WifiRemindConfigBean {
    public int perUserDayPopLimit;
    public int popGap;
    public String wifiSwitch;
}
