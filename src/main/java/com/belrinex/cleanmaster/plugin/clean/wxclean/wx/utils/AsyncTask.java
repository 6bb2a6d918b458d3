package com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** One background thread for the plug-in's small jobs (cache writes), run in order. */
public class AsyncTask {
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
