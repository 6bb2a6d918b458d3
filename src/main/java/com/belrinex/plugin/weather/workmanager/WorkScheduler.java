/*
 * Keeps one Runnable per tag in jobs and posts it to a main-thread Handler. schedule swaps out any
 * earlier runnable, and each run first checks that it is still the runnable under its tag. A
 * periodic job reposts itself before running its task; a one-off job removes itself from the map.
 */
package com.belrinex.plugin.weather.workmanager;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the plug-in's timed jobs on the main thread, while the process lives (nothing persists).
 * Scheduling a job whose tag is already scheduled cancels the earlier one.
 */
public class WorkScheduler {
    private static final WorkScheduler instance = new WorkScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the instance's lock, since schedule may come from any thread while runs happen on
     * the main thread.
     */
    private final Map<String, Runnable> jobs = new HashMap<>();

    public static WorkScheduler getInstance() {
        return instance;
    }

    public synchronized void schedule(WorkRequestBuilder request) {
        Runnable previous = jobs.remove(request.tag);
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        Runnable job = new Runnable() {
            @Override
            public void run() {
                synchronized (WorkScheduler.this) {
                    // A replaced runnable that still gets run finds another one under its tag and
                    // returns, so a tag never runs two jobs at once.
                    if (jobs.get(request.tag) != this) {
                        return;
                    }
                    if (request.periodic) {
                        // Reposting before the task runs sets the next run one interval after this
                        // run begins, however long the task takes.
                        handler.postDelayed(this, request.interval);
                    } else {
                        jobs.remove(request.tag);
                    }
                }
                // The task runs outside the lock, so other threads calling schedule aren't blocked
                // while it works.
                request.task.run();
            }
        };
        jobs.put(request.tag, job);
        handler.postDelayed(job, request.interval);
    }
}
