package com.sdk.ad.base.proxy.webview.callback;

/** What a web-page ad reports: its page was shown, or tapped. */
public interface WebViewCallback {
    void onShow();

    void onClick();
}
