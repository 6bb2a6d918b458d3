/*
 * Proxies login requests to the ILoginWrapper service in another process. The constructor maps
 * method-name keys to LoginRemote proxies bound to the same package and process. The only entry
 * used here is the add-listener call, which forwards a Bundle carrying a callback binder. The
 * binder lookup is deferred until the first invoke.
 */
package com.qihoo.appstore.export.wrapper;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.qihoo.appstore.export.wrapper.api.LoginApi;
import com.qihoo.appstore.export.wrapper.remote.BinderProvider;
import com.qihoo.appstore.export.wrapper.remote.RemoteProxy;
import com.qihoo360.appstore.aidl.ILoginWrapper;

import java.util.HashMap;
import java.util.Map;

public class LoginWrapper implements LoginApi {
    private final Map<String, RemoteProxy> proxies = new HashMap<String, RemoteProxy>();

    public LoginWrapper() {
        proxies.put("METHOD_DO_LOGIN",  new LoginRemote("com.qihoo.appstore.batterymaster", "main", "ILoginWrapper", "METHOD_DO_LOGIN"));
        proxies.put("METHOD_DO_LOOUT",  new LoginRemote("com.qihoo.appstore.batterymaster", "main", "ILoginWrapper", "METHOD_DO_LOOUT"));
        proxies.put("METHOD_GET_LOG_INFO",  new LoginRemote("com.qihoo.appstore.batterymaster", "main", "ILoginWrapper", "METHOD_GET_LOG_INFO"));
        proxies.put("METHOD_ADD_LISTENER",  new LoginRemote("com.qihoo.appstore.batterymaster", "main", "ILoginWrapper", "METHOD_ADD_LISTENER"));
        proxies.put("METHOD_REMOVE_LISTENER",  new LoginRemote("com.qihoo.appstore.batterymaster", "main", "ILoginWrapper", "METHOD_REMOVE_LISTENER"));
    }

    /**
     * Package-private, for LoginStateChangedWrapper in this package. The reply is discarded, so a
     * failed remote call is silent and the caller cannot tell whether the listener was registered.
     */
    void addListener(Bundle bundle) {
        proxies.get("METHOD_ADD_LISTENER").invoke(bundle);
    }

    private class LoginRemote extends RemoteProxy {

        public LoginRemote(String pkgName, String processName, String interfaceName,String methodName) {
            super(pkgName,processName,interfaceName,methodName);
        }

        public IInterface getProxy() {
            // The interface is looked up lazily and cached while its binder stays alive. If no
            // binder is available, remote stays null and the next call tries again.
            if (remote == null || !remote.asBinder().isBinderAlive()) {
                // Clearing the dead interface first means a failed lookup leaves null instead of a
                // stale proxy.
                remote = null;
                IBinder binder = BinderProvider.getBinder(pkgName, processName);
                if (binder != null) {
                    remote = ILoginWrapper.Stub.asInterface(binder);
                }
            }
            return remote;
        }

        @Override
        public Bundle invoke(Bundle bundle) {
            Bundle result = null;
            try {
                // When getProxy returns null this throws NullPointerException. The catch absorbs
                // it along with any RemoteException, and the caller gets null.
                result = ((ILoginWrapper) getProxy()).call(methodName, interfaceName, bundle);
            } catch (Exception e) {
                // 远端调用失败时返回 null
            }
            return result;
        }
    }

}
