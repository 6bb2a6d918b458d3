/*
 * Hosts a full-size web page at the bottom of the weather home page and loads it lazily, the first
 * time the footer's top edge scrolls into view. The view is meant to be registered as a
 * NestedScrollView scroll listener. On every scroll change it measures its own visible area and
 * passes it to an optional listener. The first time the top edge shows, it loads the default URL
 * once and reports "feed_show" once. When it is fully on screen, it locks a
 * LockableNestedScrollerView parent so scrolling moves on to the page. The web callback reports
 * whether each load finished or failed.
 */
package com.belrinex.plugin.weather.homepage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.belrinex.cleanmaster.plugin.clean.lifenews.AppStoreWebView;
import com.belrinex.plugin.weather.util.ScidConfig;
import com.belrinex.plugin.weather.widget.LockableNestedScrollerView;

public class WeatherFooterView extends FrameLayout implements NestedScrollView.OnScrollChangeListener {
    private AppStoreWebView webView;
    /**
     * Set before the URL is read, so an empty default URL is never asked for again.
     */
    private boolean urlLoaded;
    /**
     * Keeps "feed_show" to at most one report per view instance.
     */
    private boolean feedShowReported;
    private FooterViewLayoutListener footViewLayoutListener;

    /**
     * One Rect is reused for every scroll callback instead of allocating a new one each time.
     */
    private Rect visibleRect = new Rect();

    public WeatherFooterView(Context context) {
        this(context, null);
    }

    public WeatherFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so every instance gets its web view.
     */
    public WeatherFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    private void initWebView(Context context) {
        webView = new AppStoreWebView(context);
        webView.setWebViewCallback(new AppStoreWebView.WebViewCallback() {
            @Override
            public void onShowChanged(boolean show) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load every navigated URL itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // A load error reports "request_no", with the same scid and value 2 that
                // onPageFinished sends with "request_yes".
                StatsReporter.reportLockPopup("request_no", ScidConfig.getInstance().getScid(), 2);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {

            }

            @Override
            public void onConsoleMessage(ConsoleMessage consoleMessage) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                StatsReporter.reportLockPopup("request_yes", ScidConfig.getInstance().getScid(), 2);
            }
        });
        // -1 is MATCH_PARENT, so the web view fills the frame in both directions.
        addView(webView, new LayoutParams(-1, -1));
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fills visibleRect with the part of this view that is on screen, in this view's own
        // coordinates.
        getLocalVisibleRect(visibleRect);
        if (footViewLayoutListener != null) {
            // The listener gets the same Rect object on every call, so its contents change on the
            // next scroll.
            footViewLayoutListener.onFooterViewLayout(this, visibleRect);
        }

        //top=0表示footView可见才加载H5页面
        if (visibleRect.top == 0) {
            // Only the first time the top shows: for example, scrolling the footer in, out and in
            // again loads the page once.
            if (!urlLoaded) {
                urlLoaded = true;
                String url = ScidConfig.getDefaultUrl(getContext(), 2);
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
            }
            if (!feedShowReported) {
                feedShowReported = true;
                StatsReporter.reportWeatherWeather("feed_show", null);
            }
            // Fully visible means the visible height equals the view height, for example 900 of
            // 900 pixels. From then on the outer scroller is disabled.
            if (visibleRect.height() == getHeight() && v instanceof LockableNestedScrollerView) {
                //FootView完整显示时禁止嵌套滚动
                ((LockableNestedScrollerView) v).setScrollerEnable(false);
            }
        }
    }

    /**
     * A single listener is kept, and a new one replaces the old. Passing null stops the layout
     * callbacks.
     */
    public void setOnFootViewLayoutListener(FooterViewLayoutListener listener) {
        this.footViewLayoutListener = listener;
    }

    public interface FooterViewLayoutListener {
        void onFooterViewLayout(View self, Rect windowVisibleRect);
    }
}
