package com.qihoo360.appstore.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the binder interface ILoginWrapper of the app store: one call by method name. */
public interface ILoginWrapper extends IInterface {
    Bundle call(String methodName, String interfaceName, Bundle args) throws RemoteException;

    abstract class Stub extends LocalStub implements ILoginWrapper {
        public Stub() {
            super(ILoginWrapper.class);
        }

        public static ILoginWrapper asInterface(IBinder binder) {
            return local(binder, ILoginWrapper.class);
        }
    }
}
