package com.qihoo360.appstore.aidl.auth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.qihoo360.appstore.aidl.LocalStub;

/** Stand-in for the binder interface IAuthGuiderWrapper of the app store: one call by method name. */
public interface IAuthGuiderWrapper extends IInterface {
    Bundle call(String methodName, String interfaceName, Bundle args) throws RemoteException;

    abstract class Stub extends LocalStub implements IAuthGuiderWrapper {
        public Stub() {
            super(IAuthGuiderWrapper.class);
        }

        public static IAuthGuiderWrapper asInterface(IBinder binder) {
            return local(binder, IAuthGuiderWrapper.class);
        }
    }
}
