/*
 * Receives remote events through an AIDL listener stub and forwards "SCREEN_ON" to the lock screen
 * on the main thread. onEvent runs on a binder thread, so it packs the event Bundle into a message
 * for a handler bound to the main looper, whose handleMessage calls
 * LockScreenManager.popWithScreenOn. Other actions are ignored, and a message is dropped if
 * HostHolder.host is null when it is handled.
 */
package com.belrinex.plugin.weather.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.belrinex.plugin.weather.lockscreen.LockScreenManager;
import com.qihoo.appstore.export.host.HostHolder;

public class RemoteScreenStub extends com.qihoo360.appstore.aidl.IRemoteEventListener.Stub {

    /**
     * Bound to the main looper so lock-screen work never runs on the binder thread that delivered
     * the event.
     */
    static class ScreenHandler extends Handler {
        public ScreenHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The host is checked when the message is handled, not when it is sent, so a host
                // cleared in between still drops the event.
                if (HostHolder.host == null) {
                    return;
                }
                Bundle data = msg.peekData();
                LockScreenManager.getInstance().popWithScreenOn(data);
            }
        }
    }

    /**
     * One static handler is shared by every stub instance and lives as long as the class.
     */
    private static ScreenHandler screenHandler = new ScreenHandler();

    @Override
    public void onEvent(String action, Bundle data) throws RemoteException {
        switch (action) {
            case "SCREEN_ON":
                // What 1 is the only code handleMessage acts on; the Bundle rides along as the
                // message data.
                Message msg = screenHandler.obtainMessage(1);
                msg.setData(data);
                screenHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }
}
