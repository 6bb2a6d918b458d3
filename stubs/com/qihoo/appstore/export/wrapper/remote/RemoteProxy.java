package com.qihoo.appstore.export.wrapper.remote;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Stand-in for the host app store's binding of one remote method: the package and process that
 * serve it, its interface and method names, and the interface once a subclass has looked it up.
 */
public abstract class RemoteProxy {
    protected final String pkgName;
    protected final String processName;
    protected final String interfaceName;
    protected final String methodName;
    protected IInterface remote;

    public RemoteProxy(String pkgName, String processName, String interfaceName, String methodName) {
        this.pkgName = pkgName;
        this.processName = processName;
        this.interfaceName = interfaceName;
        this.methodName = methodName;
    }

    public abstract Bundle invoke(Bundle bundle);
}
