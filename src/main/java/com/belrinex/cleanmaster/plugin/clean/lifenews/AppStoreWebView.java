/*
 * Subclasses WebView to route every WebViewClient and WebChromeClient event it handles to one
 * replaceable WebViewCallback; page start and finish also become a loading flag. The callback
 * field starts as an all-default instance, so events before setWebViewCallback are dropped. The
 * chrome client keeps the page's full-screen view and its CustomViewCallback in fields between
 * onShowCustomView and onHideCustomView. Window visibility changes are reported as shown or
 * hidden.
 */
package com.belrinex.cleanmaster.plugin.clean.lifenews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view for its feed pages: JavaScript and DOM storage on, and every page, loading,
 * error, title, progress, console and full-screen event handed to one WebViewCallback. A page's
 * full-screen view (a video's, say) is shown over the window until the page leaves full screen.
 */
public class AppStoreWebView extends WebView {

    /** What the page's owner is told; each method does nothing unless the owner overrides it. */
    public interface WebViewCallback {
        default void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        default void onPageFinished(WebView webView, String url) {
        }

        default void onLoadingChanged(boolean loading) {
        }

        default void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        default void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        }

        default boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return false;
        }

        default void onLoadResource(WebView webView, String url) {
        }

        default void onProgressChanged(WebView webView, int newProgress) {
        }

        default void onReceivedTitle(WebView webView, String title) {
        }

        default void onConsoleMessage(ConsoleMessage consoleMessage) {
        }

        default void onFullscreenChanged(boolean fullscreen) {
        }

        default void onShowChanged(boolean show) {
        }
    }

    /**
     * An empty implementation, so the clients can call the callback without a null check before an
     * owner sets one.
     */
    private WebViewCallback callback = new WebViewCallback() {
    };
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public AppStoreWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onPageStarted(view, url, favicon);
                // Reported after onPageStarted, so the owner sees the page's URL before the
                // loading flag turns true; onPageFinished mirrors this with false.
                callback.onLoadingChanged(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onPageFinished(view, url);
                callback.onLoadingChanged(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                callback.onReceivedSslError(view, handler, error);
                // The handler is cancelled after the owner is told, so by default a page with a
                // certificate error is not loaded.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL; the default false lets it
                // load.
                return callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                callback.onLoadResource(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                callback.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                callback.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                callback.onConsoleMessage(consoleMessage);
                // True marks the message as handled, so the WebView does not log it itself.
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // the page's full-screen view covers the window until the page leaves full screen
                customView = view;
                // Kept so onHideCustomView can remove the view and tell the page it is hidden.
                AppStoreWebView.this.customViewCallback = customViewCallback;
                ((ViewGroup) getRootView()).addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                callback.onFullscreenChanged(true);
            }

            @Override
            public void onHideCustomView() {
                // With no view shown, the owner is still told that full screen has ended.
                if (customView != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                    customView = null;
                    customViewCallback.onCustomViewHidden();
                }
                callback.onFullscreenChanged(false);
            }
        });
    }

    public void setWebViewCallback(WebViewCallback callback) {
        // Replaces the all-default callback; later events go only to this one.
        this.callback = callback;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE counts as shown; INVISIBLE and GONE both report false.
        callback.onShowChanged(visibility == VISIBLE);
    }
}
