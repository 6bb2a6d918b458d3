package com.qihoo360.appstore.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the stub half that aidl generates for the app store's binder interfaces: a Binder
 * that carries its interface under the interface's name. Host and plug-in share one process here
 * (the host loads the plug-in), so asInterface hands back the local object; no cross-process proxy
 * is built.
 */
public abstract class LocalStub extends Binder implements IInterface {

    protected LocalStub(Class<? extends IInterface> type) {
        attachInterface(this, type.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected static <T> T local(IBinder binder, Class<T> type) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(type.getName());
        return type.isInstance(local) ? type.cast(local) : null;
    }
}
