package com.belrinex.cleanmaster.plugin.clean.a;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The plug-in's service as the host calls it: the memory clean, the broadcasts the host forwards,
 * and extras. Host and plug-in share the process, so the stub is reached as a local binder.
 */
public interface IPluginService extends IInterface {
    Bundle getExtras() throws RemoteException;

    void startMemClear() throws RemoteException;

    void dispatchIntent(Intent intent) throws RemoteException;

    abstract class PluginServiceStub extends Binder implements IPluginService {
        private static final String DESCRIPTOR = IPluginService.class.getName();

        public PluginServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPluginService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPluginService ? (IPluginService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
