/*
 * Tracks screen state from screen-off, screen-on and user-present broadcasts and drives
 * LockScreenManager from it. The constructor seeds screenState from PowerManager and
 * KeyguardManager: 1 when the screen is off, 2 when it is on and locked, and 3 when it is on and
 * unlocked. Screen-on and screen-off are acted on directly in onReceive. Screen-off and
 * user-present are also posted to a main-looper EventHandler, which passes a user-present on to
 * handleUserPresent only after a screen-off has been seen.
 */
package com.belrinex.cleanmaster.plugin.clean.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.belrinex.plugin.weather.lockscreen.LockScreenManager;
import com.qihoo.utils.ContextUtils;

import java.util.concurrent.ScheduledExecutorService;

public class ScreenStateReceiver extends BroadcastReceiver {
    private int screenState;
    /**
     * Holds the elapsedRealtime of the last screen-on and stays 0 until the first one;
     * handleUserPresent compares against it to detect an unlock within 1000 ms.
     */
    private long lastScreenOnTime = 0;
    private ScheduledExecutorService executor = null;
    private Handler handler = null;

    public ScreenStateReceiver() {
        super();

        handler = new EventHandler(Looper.getMainLooper());
        Context context = ContextUtils.getContext();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        final boolean screenOn;
        // isInteractive is available from API 20; older devices fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            screenOn = powerManager.isInteractive();
        } else {
            screenOn = powerManager.isScreenOn();
        }
        if (screenOn) {
            if (keyguardManager.isKeyguardLocked()) {
                screenState = 2;
            } else {
                screenState = 3;
            }
        } else {
            screenState = 1;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        Log.d("tesg", "[LockScreenReceiver|onReceiver]action" + intent.getAction());
        final int EVENT_TIME = 0;
        final int EVENT_SCREEN_OFF = 1;
        final int EVENT_USER_PRESENT = 3;
        // arg1 is always 0 here, so handleUserPresent is called with delayedEvent false.
        Message msg = handler.obtainMessage();
        msg.obj = intent;
        msg.arg1 = EVENT_TIME;
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                msg.what = EVENT_SCREEN_OFF;
                handleScreenOff(intent);
                break;
            // Returns early, so screen-on never reaches the handler.
            case Intent.ACTION_SCREEN_ON:
                StatsReporter.reportReceiveAction("screen_on");
                handleScreenOn(intent);
                return;
            case Intent.ACTION_USER_PRESENT:
                StatsReporter.reportReceiveAction("user_present");
                msg.what = EVENT_USER_PRESENT;
                break;
            // Any other action still sends a message with what left at 0, which the handler
            // ignores.
            default:
                break;
        }

        handler.sendMessage(msg);
    }

    /**
     * From state 1 this only marks the screen unlocked. From state 2, an unlock shortly after
     * screen-on adds flag 1 first: screen-on at 5000 ms and unlock at 5600 ms gives 600 < 1000.
     * Either way, state 2 then calls popWithUnlock. State 3 does nothing.
     */
    private void handleUserPresent(Intent intent, boolean delayedEvent) {
        if (screenState == 1) {
            screenState = 3;
        } else if (screenState == 2) {
            if (SystemClock.elapsedRealtime() - lastScreenOnTime < 1000) {
                LockScreenManager.getInstance().addFlags(1);
            }
            LockScreenManager.getInstance().popWithUnlock();
        }
    }

    private void handleScreenOff(Intent intent) {
        screenState = 1;
        LockScreenManager.getInstance().reset();
    }

    /**
     * Flag 1 is added when the screen comes on from state 3 and removed when it comes on from
     * state 1. State then becomes 2 regardless, before popWithScreenOn.
     */
    private void handleScreenOn(Intent intent) {
        lastScreenOnTime = SystemClock.elapsedRealtime();

        if (screenState == 3) {
            LockScreenManager.getInstance().addFlags(1);
        }
        if (screenState == 1) {
            LockScreenManager.getInstance().removeFlags(1);
        }
        screenState = 2;

        LockScreenManager.getInstance().popWithScreenOn(null);
    }

    private class EventHandler extends Handler {
        /**
         * Set by a screen-off message and cleared by the next user-present, so repeated
         * user-present broadcasts without a screen-off between them reach handleUserPresent only
         * once.
         */
        private boolean pendingUnlock;

        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!pendingUnlock) {
                        pendingUnlock = true;
                    }
                    break;
                case 3:
                    if (!pendingUnlock) {
                        break;
                    }
                    pendingUnlock = false;

                    // A null obj is replaced by a fresh user-present intent, and a nonzero arg1
                    // becomes delayedEvent.
                    handleUserPresent(msg.obj == null ? new Intent(Intent.ACTION_USER_PRESENT) : (Intent) msg.obj, msg.arg1 != 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shuts down and clears the executor if present; repeated calls are harmless.
     */
    private void cancelExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        cancelExecutor();
        super.finalize();
    }
}
