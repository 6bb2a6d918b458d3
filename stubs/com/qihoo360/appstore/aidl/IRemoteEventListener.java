package com.qihoo360.appstore.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the app store's binder interface through which the host tells a plug-in of an event. */
public interface IRemoteEventListener extends IInterface {
    void onEvent(String action, Bundle data) throws RemoteException;

    abstract class Stub extends LocalStub implements IRemoteEventListener {
        public Stub() {
            super(IRemoteEventListener.class);
        }
    }
}
