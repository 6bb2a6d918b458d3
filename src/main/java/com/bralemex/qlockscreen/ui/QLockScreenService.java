/*
 * Started service that listens for screen on and off broadcasts and tries to show the lock screen
 * activity each time the screen turns on, unless a phone call is ringing or in progress. The
 * receiver is registered in onCreate and unregistered in onDestroy. Every broadcast first
 * refreshes mIsPhoneCalling from TelephonyManager and then dispatches on the action. Binding is
 * not supported.
 */
package com.bralemex.qlockscreen.ui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.bralemex.qlockscreen.QLockScreenActivity;
import com.bralemex.qlockscreen.log.Logger;
import com.bralemex.qlockscreen.util.AppContext;
import com.bralemex.qlockscreen.util.ServiceStarter;
import com.bralemex.qlockscreen.util.SystemKeyguardManager;

public class QLockScreenService extends Service {

    private static final String TAG = "QLockScreenService";

    private boolean mIsPhoneCalling = false;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind");
        // Returning null means clients cannot bind; the service is only used in the started form,
        // through start().
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger.d(TAG, "onRebind");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");

        // Screen on and off broadcasts are only delivered to receivers registered at runtime, not
        // to ones declared in the manifest, so the service has to stay alive to hear them.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 可扩展其他事件
        registerReceiver(mReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");
        // Returns the start mode of the base Service implementation unchanged; the intent itself
        // is not inspected.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        // unregisterReceiver throws if the receiver is not registered; that failure is ignored
        // here.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        Logger.d(TAG, "attachBaseContext");
        super.attachBaseContext(base);
    }

    /**
     * Static entry point that builds the intent from the application context held by AppContext
     * and launches it through ServiceStarter.
     */
    public static void start() {
        final Intent locker = new Intent(AppContext.getContext(), QLockScreenService.class);
        ServiceStarter.startService(AppContext.getContext(), locker);
    }

    public void handleScreenOn() {
        Logger.d(TAG, "[handleScreenOn]");
        // mIsPhoneCalling was refreshed by the receiver just before this call, so the lock screen
        // is skipped while a call is ringing or off-hook.
        if (!mIsPhoneCalling) {
            QLockScreenActivity.showIfAllowed(new Bundle());
        }
    }

    public void handleScreenOff() {
        Logger.d(TAG, "[handleScreenOff]");
        if (mIsPhoneCalling) {

        }

    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(TAG, "QLockScreenService [onReceive]action:" + action);
            // Call state is read fresh on every broadcast, before dispatching, so the screen-on
            // check never uses a stale flag.
            handlePhoneCall();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                handleScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                handleScreenOff();
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                // call state is already refreshed by handlePhoneCall()
            } else if ("action_system_keyguard".equals(action)) {
                // Defaults to true, meaning the system keyguard counts as enabled when the extra
                // is missing or reading it throws.
                boolean isopenedSystemlock = true;
                try {
                    isopenedSystemlock = intent.getBooleanExtra("key_system_keyguard", true);
                } catch (Exception e) {
                    Logger.e(TAG, "[onReceive] ", e);
                }
                if (isopenedSystemlock) {
                    SystemKeyguardManager.onSystemKeyguardEnabled();
                } else {
                    SystemKeyguardManager.onSystemKeyguardDisabled();
                }
                Logger.w(TAG, "LockScreenGuardServerImpl->onReceive : isopenedsystemlock = " + isopenedSystemlock);
            } else if ("action_request_lock_screen".equals(action)) {

            }
        }
    };

    private void handlePhoneCall() {
        // Ringing and off-hook both count as a call; idle or any unrecognized state clears the
        // flag.
        final TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        final int callState = tm.getCallState();
        Logger.w(TAG, "handlePhoneCall() >> state == " + callState);
        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING:
                mIsPhoneCalling = true;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mIsPhoneCalling = true;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                mIsPhoneCalling = false;
                break;
            default:
                mIsPhoneCalling = false;
                break;
        }

    }

}
