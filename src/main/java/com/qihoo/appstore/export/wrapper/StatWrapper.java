/*
 * Reports statistics events and page changes to the IStatWrapper service in another process, and
 * reads page ids back. The constructor maps method-name keys to StatRemote proxies for one package
 * and process. Each public method packs its arguments into a Bundle under fixed keys, looks up its
 * proxy and calls invoke. The report methods ignore the reply. The page-id getters read
 * KEY_RETURN_RESULT and fall back to an empty string, so they never return null.
 */
package com.qihoo.appstore.export.wrapper;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.qihoo.appstore.debug.DebugConfig;
import com.qihoo.appstore.export.wrapper.api.StatApi;
import com.qihoo.appstore.export.wrapper.remote.BinderProvider;
import com.qihoo.appstore.export.wrapper.remote.RemoteProxy;
import com.qihoo360.appstore.aidl.IStatWrapper;

import java.util.HashMap;
import java.util.Map;

public class StatWrapper implements StatApi {

    /**
     * Keys equal the method names the proxies send, so the two must change together.
     */
    private final Map<String, RemoteProxy> proxies = new HashMap<String, RemoteProxy>();
    public StatWrapper() {
        proxies.put("METHOD_ON_EVENT", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_ON_EVENT"));
        proxies.put("METHOD_ON_STATUS_EVENT", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_ON_STATUS_EVENT"));
        proxies.put("METHOD_ON_ENTER", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_ON_ENTER"));
        proxies.put("METHOD_ON_LEAVE", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_ON_LEAVE"));
        proxies.put("METHOD_GET_PAGEID", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_GET_PAGEID"));
        proxies.put("METHOD_GET_PRE_PAGEID", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_GET_PRE_PAGEID"));
        proxies.put("METHOD_STAT_DJ_DOWNLOAD_CLICK", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_STAT_DJ_DOWNLOAD_CLICK"));
        proxies.put("METHOD_STAT_DJ_PV", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_STAT_DJ_PV"));
        proxies.put("METHOD_STAT_MV_AD", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_STAT_MV_AD"));
        proxies.put("METHOD_ON_RESUME", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_ON_RESUME"));
        proxies.put("METHOD_ON_PAUSE", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_ON_PAUSE"));
        proxies.put("METHOD_GET_M2", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_GET_M2"));
        proxies.put("METHOD_GET_STARTUP", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_GET_STARTUP"));
        proxies.put("METHOD_GET_STARTUP_STRING", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_GET_STARTUP_STRING"));
        proxies.put("METHOD_SET_STARTUP_STRING", new StatRemote("com.qihoo.appstore.batterymaster", "main", "IStatWrapper", "METHOD_SET_STARTUP_STRING"));

    }

    @Override
    public void onEvent(String eventId, Bundle bundle, int acc) {
        if(DebugConfig.isDebug()) Log.d("SECSTORE_I", "StatWrapperImpl onEvent eventId:" + eventId + " acc:"+acc);
        // The receiving side must read the same KEY_ARGS_ID, KEY_ARGS_BUNDLE and KEY_ARGS_ACC
        // names. Example: onEvent("click", extras, 1) sends id "click", the extras Bundle nested
        // whole, and acc 1.
        Bundle argsBundle = new Bundle();
        argsBundle.putString("KEY_ARGS_ID",eventId);
        argsBundle.putBundle("KEY_ARGS_BUNDLE",bundle);
        argsBundle.putInt("KEY_ARGS_ACC",acc);
        RemoteProxy proxy = proxies.get("METHOD_ON_EVENT");
        if(proxy !=null){
            // The reply is ignored, so a failed report is dropped without notice.
            proxy.invoke(argsBundle);
        }
    }

    @Override
    public void onEnter(String pageId) {
        if(DebugConfig.isDebug()) Log.d("SECSTORE_I", "StatWrapperImpl onEnter pageId:" + pageId);
        Bundle bundle = new Bundle();
        // A single page id goes under KEY_ARGS_PAGEID, the same key onLeave uses.
        bundle.putString("KEY_ARGS_PAGEID",pageId);
        RemoteProxy proxy = proxies.get("METHOD_ON_ENTER");
        if(proxy !=null){
            proxy.invoke(bundle);
        }
    }

    @Override
    public void onLeave(String pageId, String refer) {
        if(DebugConfig.isDebug()) Log.d("SECSTORE_I", "StatWrapperImpl onLeave pageId:" + pageId + " pageRefer:"+refer);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ARGS_PAGEID",pageId);
        // Bundle.putString accepts null, so a missing referrer is sent as a null value rather than
        // failing here.
        bundle.putString("KEY_ARGS_REFER",refer);
        RemoteProxy proxy = proxies.get("METHOD_ON_LEAVE");
        if(proxy !=null){
            proxy.invoke(bundle);
        }
    }

    @Override
    public void onResume(String className) {
        if(DebugConfig.isDebug()) Log.d("SECSTORE_I", "StatWrapperImpl onResume className:" + className);
        Bundle bundle = new Bundle();
        // Uses KEY_CLASS_NAME, not a KEY_ARGS_ name, so the receiver must read this exact key.
        bundle.putString("KEY_CLASS_NAME",className);
        RemoteProxy proxy = proxies.get("METHOD_ON_RESUME");
        if(proxy !=null){
            proxy.invoke(bundle);
        }
    }

    @Override
    public void onPause() {
        if(DebugConfig.isDebug()) Log.d("SECSTORE_I", "StatWrapperImpl onPause");
        RemoteProxy proxy = proxies.get("METHOD_ON_PAUSE");
        if(proxy !=null){
            // An empty Bundle is passed because the remote call always takes a Bundle argument.
            proxy.invoke(new Bundle());
        }
    }

    @Override
    public String getPageId() {
        RemoteProxy proxy = proxies.get("METHOD_GET_PAGEID");
        if(proxy !=null){
            try{
                // invoke already turns remote failures into null, which the check below maps to
                // the empty-string fallback. The catch covers anything thrown outside invoke.
                Bundle bundle = proxy.invoke(new Bundle());
                if(bundle !=null){
                    // The two-argument getString also returns the default when the key is missing
                    // or mapped to null.
                    return bundle.getString("KEY_RETURN_RESULT","");
                }
            }catch (Throwable throwable){
                // 失败时返回空字符串
            }
        }
        return "";
    }

    @Override
    public String getPrePageId() {
        RemoteProxy proxy = proxies.get("METHOD_GET_PRE_PAGEID");
        if(proxy !=null){
            try{
                // Same flow as getPageId under its own key. A reply holding KEY_RETURN_RESULT =
                // "p2" returns "p2", while a null reply returns the empty string.
                Bundle bundle = proxy.invoke(new Bundle());
                if(bundle !=null){
                    return bundle.getString("KEY_RETURN_RESULT","");
                }
            }catch (Throwable throwable){
                // 失败时返回空字符串
            }
        }
        return "";
    }

    private class StatRemote extends RemoteProxy {

        public StatRemote(String pkgName, String processName, String interfaceName,String methodName) {
            super(pkgName,processName,interfaceName,methodName);
        }

        public IInterface getProxy() {
            // The lookup is retried on each call until a binder is available, and the interface is
            // then cached in remote while its binder stays alive.
            if (remote == null || !remote.asBinder().isBinderAlive()) {
                // Clearing the dead interface first means a failed lookup leaves null, not a stale
                // proxy.
                remote = null;
                IBinder binder = BinderProvider.getBinder(pkgName, processName);
                if (binder != null) {
                    remote = IStatWrapper.Stub.asInterface(binder);
                }
            }
            return remote;
        }

        @Override
        public Bundle invoke(Bundle bundle) {
            Bundle result = null;
            try {
                // A null proxy throws NullPointerException here. The catch absorbs it, or a
                // RemoteException, and returns null.
                result = ((IStatWrapper) getProxy()).call(methodName, interfaceName, bundle);
            } catch (Exception e) {
                // 远端调用失败时返回 null
            }
            return result;
        }
    }

}
