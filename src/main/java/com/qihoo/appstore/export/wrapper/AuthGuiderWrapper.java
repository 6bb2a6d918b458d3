/*
 * Forwards auth-guide requests to the IAuthGuiderWrapper service in another process over Binder.
 * The constructor fills a map from method-name keys to AuthGuiderRemote proxies. Every proxy
 * points at the same package and process and differs only in the method name it sends. A public
 * method looks up its proxy by key, passes the caller's Bundle through invoke, and gets back the
 * remote reply or null. The binder is resolved on the first invoke, not at construction.
 */
package com.qihoo.appstore.export.wrapper;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.qihoo.appstore.debug.DebugConfig;
import com.qihoo.appstore.export.wrapper.api.AuthGuiderApi;
import com.qihoo.appstore.export.wrapper.remote.BinderProvider;
import com.qihoo.appstore.export.wrapper.remote.RemoteProxy;
import com.qihoo360.appstore.aidl.auth.IAuthGuiderWrapper;

import java.util.HashMap;
import java.util.Map;

public class AuthGuiderWrapper implements AuthGuiderApi {

    /**
     * Keyed by the same string each proxy sends as its method name, so a lookup key and the remote
     * method name must stay in step.
     */
    private final Map<String, RemoteProxy> proxies = new HashMap<String, RemoteProxy>();

    public AuthGuiderWrapper() {
        // 接口一共9个
        proxies.put("METHOD_JUMPTO_PERMISSION_GUID", new AuthGuiderRemote("com.qihoo.appstore.batterymaster", "main", "IAuthGuiderWrapper", "METHOD_JUMPTO_PERMISSION_GUID"));
        proxies.put("METHOD_DESTORY_PERMISSION", new AuthGuiderRemote("com.qihoo.appstore.batterymaster", "main", "IAuthGuiderWrapper", "METHOD_DESTORY_PERMISSION"));
        proxies.put("METHOD_CHECK_PERMISSION", new AuthGuiderRemote("com.qihoo.appstore.batterymaster", "main", "IAuthGuiderWrapper", "METHOD_CHECK_PERMISSION"));
        proxies.put("METHOD_IS_PERMISSION_ADAPTED", new AuthGuiderRemote("com.qihoo.appstore.batterymaster", "main", "IAuthGuiderWrapper", "METHOD_IS_PERMISSION_ADAPTED"));
        proxies.put("METHOD_IS_CANSHOWGUIDE", new AuthGuiderRemote("com.qihoo.appstore.batterymaster", "main", "IAuthGuiderWrapper", "METHOD_IS_CANSHOWGUIDE"));
        proxies.put("METHOD_QUERY_AUTHSTATUS", new AuthGuiderRemote("com.qihoo.appstore.batterymaster", "main", "IAuthGuiderWrapper", "METHOD_QUERY_AUTHSTATUS"));
        proxies.put("METHOD_CHECK_SHOWGUIDEDIALOG", new AuthGuiderRemote("com.qihoo.appstore.batterymaster", "main", "IAuthGuiderWrapper", "METHOD_CHECK_SHOWGUIDEDIALOG"));
        proxies.put("METHOD_AUTHGUIDER_STAT", new AuthGuiderRemote("com.qihoo.appstore.batterymaster", "main", "IAuthGuiderWrapper", "METHOD_AUTHGUIDER_STAT"));
        proxies.put("METHOD_AUTHGUIDER_STAET_SETTING", new AuthGuiderRemote("com.qihoo.appstore.batterymaster", "main", "IAuthGuiderWrapper", "METHOD_AUTHGUIDER_STAET_SETTING"));
    }

    @Override
    public void jumptoPermissionGuid(Bundle bundle) {
        // The result stays the empty Bundle only if the key is missing from the map. After invoke
        // it holds the remote reply, or null when no binder is available or the call throws. It is
        // only logged, never returned.
        Bundle bundleResult = new Bundle();
        RemoteProxy proxy = proxies.get("METHOD_JUMPTO_PERMISSION_GUID");
        if (proxy != null) {
            bundleResult = proxy.invoke(bundle);
        }
        if (DebugConfig.isDebug()) Log.d("SECSTORE_I", "AuthGuiderWrapperImpl jumptoPermissionGuid bundleResult:" + bundleResult);
    }

    /**
     * Binds one method name to IAuthGuiderWrapper in the given package and process. getProxy
     * resolves the binder and invoke performs the call.
     */
    private class AuthGuiderRemote extends RemoteProxy {

        public AuthGuiderRemote(String pkgName, String processName, String interfaceName, String methodName) {
            super(pkgName,processName,interfaceName,methodName);
        }

        public IInterface getProxy() {
            // After the first successful lookup, the interface is cached in remote while its
            // binder stays alive. Until then, every call asks BinderProvider again.
            if (remote == null || !remote.asBinder().isBinderAlive()) {
                // Dropping a dead interface first means a failed lookup below leaves null rather
                // than a stale proxy.
                remote = null;
                IBinder binder = BinderProvider.getBinder(pkgName, processName);
                if (binder != null) {
                    remote = IAuthGuiderWrapper.Stub.asInterface(binder);
                }
            }
            return remote;
        }

        @Override
        public Bundle invoke(Bundle bundle) {
            Bundle result = null;
            try {
                // With no binder, getProxy returns null and the call throws NullPointerException.
                // That, like any RemoteException, lands in the catch below.
                result = ((IAuthGuiderWrapper) getProxy()).call(methodName, interfaceName, bundle);
            } catch (Exception e) {
                // 远端调用失败时返回 null
            }
            return result;
        }
    }

}
