package com.tt.miniapp.view.webcore;

import android.content.Context;
import android.webkit.WebView;

/** Stand-in for the mini-app SDK's nested web view. */
public class NestWebView extends WebView {
    public NestWebView(Context context) {
        super(context);
    }
}
