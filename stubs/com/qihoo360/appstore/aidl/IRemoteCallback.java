package com.qihoo360.appstore.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the callback binder that the host calls with a plug-in's method name. */
public interface IRemoteCallback extends IInterface {
    Bundle call(String methodName, String interfaceName, Bundle args) throws RemoteException;

    abstract class Stub extends LocalStub implements IRemoteCallback {
        public Stub() {
            super(IRemoteCallback.class);
        }

        public static IRemoteCallback asInterface(IBinder binder) {
            return local(binder, IRemoteCallback.class);
        }
    }
}
