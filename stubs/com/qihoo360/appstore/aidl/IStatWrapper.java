package com.qihoo360.appstore.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the binder interface IStatWrapper of the app store: one call by method name. */
public interface IStatWrapper extends IInterface {
    Bundle call(String methodName, String interfaceName, Bundle args) throws RemoteException;

    abstract class Stub extends LocalStub implements IStatWrapper {
        public Stub() {
            super(IStatWrapper.class);
        }

        public static IStatWrapper asInterface(IBinder binder) {
            return local(binder, IStatWrapper.class);
        }
    }
}
