/*
 * An AsyncTask whose background step records the start time and returns null. The private
 * constructor means startTask is the only way to run it. The class also holds a static, lazily
 * created list of Listener objects.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import android.os.AsyncTask;

import java.util.ArrayList;

public class ChargeTask extends AsyncTask<Object, Object, Void> {

    private long startTime = 0;

    private ChargeTask() {
    }

    public static void startTask() {
        ChargeTask task = new ChargeTask();
        task.execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Object... check) {
        return runTask(check);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }

    /**
     * Runs on the worker thread, while handleResult runs on the main thread after this completes.
     */
    protected Void runTask(Object... check) {

        startTime = System.currentTimeMillis();
        return null;
    }

    protected void handleResult(Void result) {
        super.onPostExecute(result);
    }

    private static ArrayList<Listener> listeners;

    public static void addListener(Listener listener) {
        // The list is created on the first add, so removing before any add does nothing.
        if (listeners == null) {
            listeners = new ArrayList<Listener>();
        }
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public interface Listener {
    }
}
