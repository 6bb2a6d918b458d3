/*
 * Shows a full-size web page in a lazily loaded fragment. onCreate reads the from argument,
 * onCreateView builds an AppStoreWebView that fills its parent, and onViewCreated loads the URL
 * ScidConfig derives from that source. A finished page is reported as a request_yes lock-popup
 * event and a load error as request_no, each tagged with the scid and the source.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.webpage;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.content.base.LazyFragment;
import com.belrinex.cleanmaster.plugin.clean.lifenews.AppStoreWebView;
import com.belrinex.plugin.weather.util.ScidConfig;

public class ChargeWebFragment extends LazyFragment {

    private AppStoreWebView webView;
    /**
     * Stays -1 when there are no arguments or no from key. The same value picks the URL and tags
     * every report.
     */
    private int fromSource = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromSource = bundle.getInt("from", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new AppStoreWebView(inflater.getContext());
        // Only onReceivedError and onPageFinished act; every other callback is left empty.
        webView.setWebViewCallback(new AppStoreWebView.WebViewCallback() {
            @Override
            public void onConsoleMessage(ConsoleMessage consoleMessage) {

            }

            @Override
            public void onLoadingChanged(boolean loading) {

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                StatsReporter.reportLockPopup("request_no", ScidConfig.getInstance().getScid(), fromSource);
            }

            @Override
            public void onReceivedTitle(WebView webView, String url) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                StatsReporter.reportLockPopup("request_yes", ScidConfig.getInstance().getScid(), fromSource);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigated URL in place.
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {

            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned webView, so the field is set before loadUrl is
        // called.
        webView.loadUrl(ScidConfig.getDefaultUrl(getContext(), fromSource));
    }

    @Override
    protected String getStatName() {
        return "BaiDuWebFragment";
    }

    @Override
    protected boolean isNeedVisible() {
        return true;
    }
}
