/*
 * Hosts a web view at the bottom of a scrolling calendar page and reacts to the page's scroll
 * position. When registered as a scroll listener on a NestedScrollView, each scroll event measures
 * how much of this view is on screen and passes that rectangle to the visibility listener. Once
 * the view's top edge is visible, it loads the feed URL once and reports one show event. When the
 * view is fully on screen, a LockableNestedScrollerView parent has scrolling switched off and the
 * web view may take focus. The web view callback reports page finish and load errors.
 */
package com.belrinex.plugin.weather.homepage.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.belrinex.cleanmaster.plugin.clean.lifenews.AppStoreWebView;
import com.belrinex.plugin.weather.util.ScidConfig;
import com.belrinex.plugin.weather.widget.LockableNestedScrollerView;

class CalendarFooterView extends FrameLayout implements NestedScrollView.OnScrollChangeListener {

  private CalendarFooterView.VisibilityListener listener;

  /**
   * Reused on every scroll event, so no new Rect is allocated per event.
   */
  private Rect visibleRect = new Rect();
  private AppStoreWebView webView;

  /**
   * Guards the one-time URL load; it is set even when the URL is empty, so no later attempt is
   * made.
   */
  private boolean urlLoaded;
  /**
   * Guards the one-time feed_show report.
   */
  private boolean reportedShown;

  public CalendarFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);
  }

  public CalendarFooterView(Context context) {
    this(context, null);
  }

  public CalendarFooterView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initView(Context context) {
    // Blocking descendant focus keeps the web view from taking focus while the footer is only
    // partly shown; the block is lifted once the footer is fully visible.
    setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    webView = new AppStoreWebView(context);
    webView.setWebViewCallback(new AppStoreWebView.WebViewCallback() {
      @Override public void onPageFinished(WebView webView, String s) {
        StatsReporter.reportLockPopup("request_yes",
            ScidConfig.getInstance().getScid(),
            2);
      }

      @Override public void onReceivedError(WebView webView, int i, String s, String s1) {
        StatsReporter.reportLockPopup("request_no",
            ScidConfig.getInstance().getScid(),
            2);
      }

      @Override public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return false;
      }

      @Override public void onLoadResource(WebView webView, String s) {

      }

      @Override public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

      }

      @Override public void onProgressChanged(WebView webView, int i) {

      }

      @Override public void onFullscreenChanged(boolean b) {

      }

      @Override public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
          SslError sslError) {

      }

      @Override public void onConsoleMessage(ConsoleMessage consoleMessage) {

      }
    });
    addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY,
      int oldScrollX,
      int oldScrollY) {
    // The rectangle is in this view's own coordinates, so top is 0 exactly when the upper edge is
    // not clipped.
    getLocalVisibleRect(visibleRect);
    if (listener != null) {
      listener.onVisibilityChanged(this, visibleRect);
    }

    if (visibleRect.top == 0) {
      if (!urlLoaded) {
        urlLoaded = true;
        String url =
            ScidConfig.getDefaultUrl(getContext(), 2);
        if (!TextUtils.isEmpty(url)) {
          webView.loadUrl(url);
        }
      }

      if (!reportedShown) {
        reportedShown = true;
        StatsReporter.reportWeatherCalendar("feed_show", null);
      }

      // True only when nothing is clipped, for example a 600 px tall view whose visible rect runs
      // from 0 to 600.
      if (visibleRect.height() == getHeight()) {
        // 显示完全，锁定滚动和父View的位置
        if (nestedScrollView instanceof LockableNestedScrollerView) {
          ((LockableNestedScrollerView) nestedScrollView).setScrollerEnable(false);

          // Once scrolling is locked, the web view is allowed to take focus.
          setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
      }
    }
  }

  /**
   * 设置可见性变化监听器
   *
   * @param listener 可见性变化监听器
   */
  void setVisibilityListener(VisibilityListener listener) {
    this.listener = listener;
  }

  interface VisibilityListener {
    /**
     * 可见性变化
     *
     * @param view 发生变化的View
     * @param visibilityRect 该View的可见区域
     */
    void onVisibilityChanged(View view, Rect visibilityRect);
  }
}
