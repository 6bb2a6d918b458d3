/*
 * Builds a map of StartRemote proxies, keyed by the method name each one sends to the
 * IStartWrapper service in the given package and process. A proxy finds its binder lazily on the
 * first invoke. It returns the remote reply, or null when no binder exists or the call throws.
 */
package com.qihoo.appstore.export.wrapper;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.qihoo.appstore.export.wrapper.api.StartApi;
import com.qihoo.appstore.export.wrapper.remote.BinderProvider;
import com.qihoo.appstore.export.wrapper.remote.RemoteProxy;
import com.qihoo360.appstore.aidl.IStartWrapper;

import java.util.HashMap;
import java.util.Map;

public class StartWrapper implements StartApi {

    private final Map<String, RemoteProxy> proxies = new HashMap<String, RemoteProxy>();

    public StartWrapper() {
        proxies.put("METHOD_START_ACTIVITY",  new StartRemote("com.qihoo.appstore.batterymaster", "main", "IStartWrapper", "METHOD_START_ACTIVITY"));
        proxies.put("METHOD_START_WEBVIEW",  new StartRemote("com.qihoo.appstore.batterymaster", "main", "IStartWrapper", "METHOD_START_WEBVIEW"));
        proxies.put("METHOD_START_PLUGIN",  new StartRemote("com.qihoo.appstore.batterymaster", "main", "IStartWrapper", "METHOD_START_PLUGIN"));
    }

    private class StartRemote extends RemoteProxy {

        public StartRemote(String pkgName, String processName, String interfaceName,String methodName) {
            super(pkgName,processName,interfaceName,methodName);
        }

        public IInterface getProxy() {
            // Until a binder is found, each call retries the lookup. After that, the cached
            // interface is reused while its binder stays alive.
            if (remote == null || !remote.asBinder().isBinderAlive()) {
                // Clearing the dead interface first means a failed lookup leaves null rather than
                // a stale proxy.
                remote = null;
                IBinder binder = BinderProvider.getBinder(pkgName, processName);
                if (binder != null) {
                    remote = IStartWrapper.Stub.asInterface(binder);
                }
            }
            return remote;
        }

        @Override
        public Bundle invoke(Bundle bundle) {
            Bundle result = null;
            try {
                // A null proxy makes this throw NullPointerException. The catch turns that, or a
                // RemoteException, into a null result.
                result = ((IStartWrapper) getProxy()).call(methodName, interfaceName, bundle);
            } catch (Exception e) {
                // 远端调用失败时返回 null
            }
            return result;
        }
    }

}
