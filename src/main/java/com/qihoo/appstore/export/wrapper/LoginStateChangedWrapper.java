/*
 * Relays login-state changes from another process to a local Callbackable. registerCallback stores
 * the listener and sends callbackStub to the host through LoginWrapper's add-listener call. The
 * host then calls the stub, which looks the method name up in handlers. For state changes it runs
 * onStateChanged, which hands the inner Bundle to the listener. registerCallback must run before
 * any notification can reach a listener.
 */
package com.qihoo.appstore.export.wrapper;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.qihoo.appstore.debug.DebugConfig;
import com.qihoo.appstore.export.wrapper.api.LoginStateChangedCallbackApi;
import com.qihoo.appstore.export.wrapper.callback.Callbackable;
import com.qihoo.appstore.export.wrapper.remote.MethodHandler;
import com.qihoo360.appstore.aidl.IRemoteCallback;

import java.util.HashMap;
import java.util.Map;

public class LoginStateChangedWrapper implements LoginStateChangedCallbackApi {
    /**
     * Replaced on each registerCallback, so only the last registered listener is notified. While
     * it is still null, onStateChanged drops the event.
     */
    private Callbackable listener;

    private final Map<String, MethodHandler> handlers = new HashMap<String, MethodHandler>();
    public LoginStateChangedWrapper() {
        handlers.put("METHOD_ON_STATE_CHANGED", new MethodHandler() {
            @Override
            public Bundle handle(Bundle bundle) {
                return onStateChanged(bundle);
            }
        });
    }
    /*
    远端调用时按方法名分发给对应的处理器
     */
    private final IRemoteCallback.Stub callbackStub = new IRemoteCallback.Stub() {
        @Override
        public Bundle call(String methodName, String interfaceName, Bundle bundle) throws RemoteException {
            MethodHandler handler = handlers.get(methodName);
            if (handler != null) {
                return handler.handle(bundle);
            } else {
                // Unknown method names get an empty reply instead of an error.
                return new Bundle();
            }
        }
    };

    @Override
    public void registerCallback(Callbackable callbackable) {
        if(DebugConfig.isDebug()) Log.d("SECSTORE_I", "LoginStateChangedCallbackImpl registerCallback callbackable:" + callbackable);
        listener = callbackable;
        // The host calls callbackStub back on each login change once it holds the binder.
        Bundle args = new Bundle();
        args.putBinder("KEY_ARGS_BINDER", callbackStub);
        new LoginWrapper().addListener(args);
    }

    public Bundle onStateChanged(Bundle bundle) {
        if(DebugConfig.isDebug()) Log.d("SECSTORE_I", "LoginStateChangedCallbackImpl onStateChanged bundle:" + bundle);
        // Null when the host omits this key; the listener then receives null.
        Bundle argsBundle = bundle.getBundle("KEY_ARGS_BUNDLE");
        if(listener!= null){
            listener.onCallback(argsBundle);
        }
        return new Bundle();
    }
}
