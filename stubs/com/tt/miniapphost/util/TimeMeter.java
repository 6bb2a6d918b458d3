package com.tt.miniapphost.util;

import android.os.SystemClock;

/** Stand-in for the mini-app SDK's time meter: the monotonic clock in milliseconds. */
public class TimeMeter {
    public static long currentMillis() {
        return SystemClock.elapsedRealtime();
    }
}
