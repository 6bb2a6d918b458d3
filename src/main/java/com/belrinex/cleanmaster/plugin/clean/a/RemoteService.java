package com.belrinex.cleanmaster.plugin.clean.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the persistent weather notification service: updateNotification shows the
 * weather fields of the bundle. The service runs in the app's own process, so the stub's binder
 * carries the service object itself and asInterface hands it back (no cross-process proxy).
 */
public interface RemoteService extends IInterface {

    void updateNotification(Bundle extras) throws RemoteException;

    abstract class RemoteServiceStub extends Binder implements RemoteService {
        private static final String DESCRIPTOR = RemoteService.class.getName();

        public RemoteServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteService ? (RemoteService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
