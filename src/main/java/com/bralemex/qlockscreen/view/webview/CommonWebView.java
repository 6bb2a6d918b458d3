package com.bralemex.qlockscreen.view.webview;

import android.content.Context;
import android.webkit.WebView;

/** The web view of the lock screen's pages. */
public class CommonWebView extends WebView {
    public CommonWebView(Context context) {
        super(context);
    }
}
