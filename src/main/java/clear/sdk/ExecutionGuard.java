package clear.sdk;

import android.content.Context;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Lets one thread at a time through a file operation. enter waits up to timeoutMs when wait is
 * set, else it only tries; exit lets the next one in.
 */
public class ExecutionGuard {

    private final ReentrantLock lock = new ReentrantLock();

    public boolean enter(Context context, boolean wait, int timeoutMs) {
        try {
            return wait ? lock.tryLock(timeoutMs, TimeUnit.MILLISECONDS) : lock.tryLock();
        } catch (InterruptedException e) {
            return false;
        }
    }

    public void exit() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
