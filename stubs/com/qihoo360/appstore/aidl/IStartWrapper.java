package com.qihoo360.appstore.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the binder interface IStartWrapper of the app store: one call by method name. */
public interface IStartWrapper extends IInterface {
    Bundle call(String methodName, String interfaceName, Bundle args) throws RemoteException;

    abstract class Stub extends LocalStub implements IStartWrapper {
        public Stub() {
            super(IStartWrapper.class);
        }

        public static IStartWrapper asInterface(IBinder binder) {
            return local(binder, IStartWrapper.class);
        }
    }
}
