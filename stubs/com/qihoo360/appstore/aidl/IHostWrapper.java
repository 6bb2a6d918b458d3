package com.qihoo360.appstore.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the binder interface IHostWrapper of the app store: one call by method name. */
public interface IHostWrapper extends IInterface {
    Bundle call(String methodName, String interfaceName, Bundle args) throws RemoteException;

    abstract class Stub extends LocalStub implements IHostWrapper {
        public Stub() {
            super(IHostWrapper.class);
        }

        public static IHostWrapper asInterface(IBinder binder) {
            return local(binder, IHostWrapper.class);
        }
    }
}
