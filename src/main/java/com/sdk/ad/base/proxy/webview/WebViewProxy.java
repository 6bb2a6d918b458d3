package com.sdk.ad.base.proxy.webview;

import android.content.Context;

/**
 * The web-page ads' setup at the layer's start. Their pages are built on demand in the app's own
 * process here, so there is nothing to prepare.
 */
public class WebViewProxy {
    public static void init(Context context) {
    }
}
