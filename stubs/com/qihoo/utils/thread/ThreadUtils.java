package com.qihoo.utils.thread;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the host's thread helpers: runs a task on the main thread after a delay. */
public class ThreadUtils {

    public static void postDelayed(Runnable runnable, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
