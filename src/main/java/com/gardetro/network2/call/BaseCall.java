package com.gardetro.network2.call;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit Call whose reply a subclass makes itself in execute() (for example from a cache)
 * instead of over HTTP. enqueue runs execute on a background thread and hands the result to the
 * callback on the main thread, as Retrofit does; a canceled call reports a failure.
 */
public abstract class BaseCall<T> implements Call<T> {
    private static final Executor executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean executed;
    private volatile boolean canceled;

    /** A new call for the same request. */
    public abstract BaseCall<T> duplicate();

    @Override
    public BaseCall<T> clone() {
        return duplicate();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        markExecuted();
        executor.execute(() -> {
            Response<T> response = null;
            Throwable failure = null;
            try {
                response = execute();
            } catch (Throwable t) {
                failure = t;
            }
            final Response<T> result = response;
            final Throwable error = canceled ? new IOException("Canceled") : failure;
            mainHandler.post(() -> {
                if (error != null) {
                    callback.onFailure(BaseCall.this, error);
                } else {
                    callback.onResponse(BaseCall.this, result);
                }
            });
        });
    }

    /** Marks the call as run; a call runs once (clone it to run again). */
    protected void markExecuted() {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Request request() {
        return new Request.Builder().url("http://localhost/").build();
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
