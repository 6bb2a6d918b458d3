package com.sdk.ad.base.proxy.webview.core;

/** The web view of a web-page ad source (AdSource.getWebViewProxy); no source in this build has one. */
public class WebViewProxy {
}
