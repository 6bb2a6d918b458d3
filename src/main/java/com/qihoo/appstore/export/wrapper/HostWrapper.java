/*
 * Proxies host-information requests to the IHostWrapper service in another process. The
 * constructor registers HostRemote proxies keyed by method name. getClientInfo picks one, forwards
 * the caller's Bundle and returns whatever reply comes back. Binding happens on first use, through
 * the proxy's getProxy.
 */
package com.qihoo.appstore.export.wrapper;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.qihoo.appstore.debug.DebugConfig;
import com.qihoo.appstore.export.wrapper.api.HostApi;
import com.qihoo.appstore.export.wrapper.remote.BinderProvider;
import com.qihoo.appstore.export.wrapper.remote.RemoteProxy;
import com.qihoo360.appstore.aidl.IHostWrapper;

import java.util.HashMap;
import java.util.Map;

public class HostWrapper implements HostApi {
    /**
     * Each key matches the method name its proxy sends, so renaming one side alone breaks the
     * lookup.
     */
    private final Map<String, RemoteProxy> proxies = new HashMap<String, RemoteProxy>();

    public HostWrapper() {
        proxies.put("METHOD_GET_CLIENT_INFO", new HostRemote("com.qihoo.appstore.batterymaster", "main", "IHostWrapper", "METHOD_GET_CLIENT_INFO"));
        proxies.put("METHOD_IS_MAIN_ACTIVITY_EXIST", new HostRemote("com.qihoo.appstore.batterymaster", "main", "IHostWrapper", "METHOD_IS_MAIN_ACTIVITY_EXIST"));
        proxies.put("METHOD_GET_REALTIME_INFO", new HostRemote("com.qihoo.appstore.batterymaster", "main", "IHostWrapper", "METHOD_GET_REALTIME_INFO"));
        proxies.put("METHOD_GET_HOST_URL", new HostRemote("com.qihoo.appstore.batterymaster", "main", "IHostWrapper", "METHOD_GET_HOST_URL"));
        proxies.put("METHOD_GET_INIT_DRAWEE_VIEW_ATTRS", new HostRemote("com.qihoo.appstore.batterymaster", "main", "IHostWrapper", "METHOD_GET_INIT_DRAWEE_VIEW_ATTRS"));
    }

    @Override
    public Bundle getClientInfo(Bundle bundle) {
        // Stays an empty Bundle only if the key were absent from the map. Otherwise the caller
        // gets the remote reply, or null when the call fails.
        Bundle bundleResult = new Bundle();
        RemoteProxy proxy = proxies.get("METHOD_GET_CLIENT_INFO");
        if (proxy != null) {
            bundleResult = proxy.invoke(bundle);
        }
        DebugConfig.isDebug();
        return bundleResult;
    }

    private class HostRemote extends RemoteProxy {

        public HostRemote(String pkgName, String processName, String interfaceName,String methodName) {
            super(pkgName,processName,interfaceName,methodName);
        }

        public IInterface getProxy() {
            // The binder lookup repeats on every call until it succeeds, and the cached interface
            // is reused after that while its binder stays alive.
            if (remote == null || !remote.asBinder().isBinderAlive()) {
                // Clearing the dead interface first keeps a failed lookup from returning a stale
                // proxy.
                remote = null;
                IBinder binder = BinderProvider.getBinder(pkgName, processName);
                if (binder != null) {
                    remote = IHostWrapper.Stub.asInterface(binder);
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
                result = ((IHostWrapper) getProxy()).call(methodName, interfaceName, bundle);
            } catch (Exception e) {
                // 远端调用失败时返回 null
            }
            return result;
        }

    }

}
