package com.qihoo.appstore.batterymaster;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Pair;

import com.qihoo.appstore.export.host.HostHolder;
import com.qihoo.appstore.export.wrapper.remote.BinderProvider;
import com.qihoo360.appstore.aidl.IHostWrapper;
import com.qihoo360.appstore.aidl.ILoginWrapper;
import com.qihoo360.appstore.aidl.IRemoteCallback;
import com.qihoo360.appstore.aidl.IRemoteEventListener;
import com.qihoo360.appstore.aidl.IStatWrapper;
import com.qihoo360.appstore.aidl.auth.IAuthGuiderWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hosting app store (package com.qihoo.appstore.batterymaster, process "main").
 * It publishes one binder through BinderProvider that answers each export interface called, and
 * serves the calls of the plug-in's export wrappers from its own state: the statistics it records,
 * the page it is on, its client info, the permission guide, the login listeners. Sign-in is not
 * rebuilt: nobody is signed in until setUser is called.
 */
public class AppStoreHost {
    public static final String PACKAGE = "com.qihoo.appstore.batterymaster";
    public static final String PROCESS = "main";

    /** Each statistics call received: the method name and its arguments. */
    public final List<Pair<String, Bundle>> stats = new ArrayList<Pair<String, Bundle>>();

    private final Context context;
    private final List<IRemoteCallback> loginListeners = new ArrayList<IRemoteCallback>();
    private String pageId = "";
    private String prePageId = "";
    private Bundle user;

    /** One binder for every interface called: each is the same call by method name. */
    private final class HostBinder extends Binder
            implements IHostWrapper, IStatWrapper, IAuthGuiderWrapper, ILoginWrapper {

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            for (Class<?> type : HostBinder.class.getInterfaces()) {
                if (type.getName().equals(descriptor)) {
                    return this;
                }
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public Bundle call(String methodName, String interfaceName, Bundle args) {
            return serve(methodName, args);
        }
    }

    private final HostBinder binder = new HostBinder();

    private AppStoreHost(Context context) {
        this.context = context;
    }

    /** Starts the host in the given context and publishes its binder. */
    public static AppStoreHost start(Context context) {
        AppStoreHost host = new AppStoreHost(context);
        BinderProvider.publish(PACKAGE, PROCESS, host.binder);
        HostHolder.host = host;
        return host;
    }

    /** Withdraws the published binder: the plug-in then finds no host. */
    public static void stop() {
        BinderProvider.publish(PACKAGE, PROCESS, null);
        HostHolder.host = null;
    }

    /**
     * The screen turned on: the host tells the screen-event listener the plug-in published
     * ("RemoteEventListener" under its package), with the event's data.
     */
    public void screenOn(Bundle data) throws RemoteException {
        IBinder binder = BinderProvider.getBinder(context.getPackageName(), "RemoteEventListener");
        IInterface listener = binder == null ? null : binder.queryLocalInterface(IRemoteEventListener.class.getName());
        if (listener instanceof IRemoteEventListener) {
            ((IRemoteEventListener) listener).onEvent("SCREEN_ON", data);
        }
    }

    /** Signs a user in (null signs out) and tells every login listener. */
    public synchronized void setUser(Bundle user) {
        this.user = user;
        for (IRemoteCallback listener : loginListeners) {
            Bundle args = new Bundle();
            args.putBundle("KEY_ARGS_BUNDLE", user);
            try {
                listener.call("METHOD_ON_STATE_CHANGED", "IRemoteCallback", args);
            } catch (RemoteException e) {
                // a listener that is gone misses the change
            }
        }
    }

    synchronized Bundle serve(String methodName, Bundle args) {
        Bundle reply = new Bundle();
        switch (methodName) {
            case "METHOD_ON_ENTER":
                enterPage(args.getString("KEY_ARGS_PAGEID"));
                stats.add(Pair.create(methodName, args));
                break;
            case "METHOD_ON_RESUME":
                enterPage(args.getString("KEY_CLASS_NAME"));
                stats.add(Pair.create(methodName, args));
                break;
            case "METHOD_ON_EVENT":
            case "METHOD_ON_LEAVE":
            case "METHOD_ON_PAUSE":
                stats.add(Pair.create(methodName, args));
                break;
            case "METHOD_GET_PAGEID":
                reply.putString("KEY_RETURN_RESULT", pageId);
                break;
            case "METHOD_GET_PRE_PAGEID":
                reply.putString("KEY_RETURN_RESULT", prePageId);
                break;
            case "METHOD_GET_CLIENT_INFO":
                clientInfo(reply);
                break;
            case "METHOD_JUMPTO_PERMISSION_GUID":
                // the guide leads to the system's permission page of the app
                Intent guide = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
                guide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (args != null) {
                    guide.putExtras(args);
                }
                context.startActivity(guide);
                reply.putBoolean("KEY_RETURN_RESULT", true);
                break;
            case "METHOD_ADD_LISTENER":
                IRemoteCallback listener = IRemoteCallback.Stub.asInterface(args.getBinder("KEY_ARGS_BINDER"));
                if (listener != null && !loginListeners.contains(listener)) {
                    loginListeners.add(listener);
                }
                break;
            default:
                // a method this host does not serve gets an empty reply
                break;
        }
        return reply;
    }

    private void enterPage(String page) {
        prePageId = pageId;
        pageId = page;
    }

    private void clientInfo(Bundle reply) {
        reply.putString("KEY_PACKAGE_NAME", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            reply.putString("KEY_VERSION_NAME", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // no version known
        }
        reply.putBoolean("KEY_IS_LOGIN", user != null);
        reply.putBundle("KEY_USER", user);
    }
}
