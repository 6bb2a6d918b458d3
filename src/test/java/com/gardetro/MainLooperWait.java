package com.gardetro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Runs the main looper's tasks, which other threads post, until a condition holds (10 s at most). */
public final class MainLooperWait {
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in 10 s");
            }
            LockSupport.parkNanos(10_000_000L);
        }
    }
}
