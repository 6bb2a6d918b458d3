package com.sdk.ad.base.proxy;

import android.content.Context;

import com.sdk.ad.base.provider.SdkInitCallback;

/**
 * The layer's bridge to the app it runs in: the context each network's SDK gets, the word that a
 * network is ready, and how a feed ad's close button behaves.
 */
public class AdProxy {
    private static final AdProxy INSTANCE = new AdProxy();

    public static AdProxy getInstance() {
        return INSTANCE;
    }

    /** The plug-in runs in the app's own process here, so the SDKs get the app's context itself. */
    public static Context wrapContext(Context context) {
        return context;
    }

    public Context getContext(Context context, String adProvider) {
        return wrapContext(context);
    }

    /** A network's adapter is ready: the start's callback hears which. */
    public void registerProvider(String adProvider, SdkInitCallback callback) {
        if (callback != null) {
            callback.onInitFinished(adProvider);
        }
    }

    /** The close button opens the network's dislike dialog rather than closing at once. */
    public boolean isNativeDislike() {
        return true;
    }

    public boolean useDislikeDialog() {
        return true;
    }
}
