package com.bralemex.qlockscreen.config;

/** The lock screen's settings: until the cloud says otherwise, shown 10 times a day, 30 minutes apart. */
public class LockScreenConfig {
    public static final int DEFAULT_LOCK_TIMES = 10;
    public static final int DEFAULT_LOCK_INTERVAL = 30;
}
