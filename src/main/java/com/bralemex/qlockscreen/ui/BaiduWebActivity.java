/*
 * Shows a web page passed in the launching intent, in an embedded web view that can appear over
 * the lock screen, under a white title bar with a back button and the page title. onCreate sets
 * the window flags and builds a vertical root layout, then the title bar, then the web view. Only
 * after that does it set the content and load the "url" extra. The chrome client copies each page
 * title into the title text. The web view client keeps http(s) links inside the view and hands
 * tel:, sms: and other schemes to outside activities. Lifecycle callbacks pause, resume and
 * destroy the web view, and back walks the web history before closing the screen.
 */
package com.bralemex.qlockscreen.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralemex.qlockscreen.AppResources;
import com.bralemex.qlockscreen.BaseLockActivity;
import com.bralemex.qlockscreen.api.LockScreenSDK;
import com.bralemex.qlockscreen.log.Logger;
import com.bralemex.qlockscreen.util.AppContext;
import com.bralemex.qlockscreen.util.DebugConfig;
import com.gardetro.util.DensityUtils;
import com.bralemex.qlockscreen.util.StatusBarUtils;
import com.bralemex.qlockscreen.view.webview.CommonWebView;

import java.util.List;

public class BaiduWebActivity extends BaseLockActivity implements View.OnClickListener {

    private static final String TAG = "BaiduWebActivity";

    /**
     * Works from any context; FLAG_ACTIVITY_NEW_TASK is required when ctx is not an activity, such
     * as a service or application context. The "url" extra is read back at the end of onCreate.
     */
    public static void start(Context ctx, String url) {
        Intent intent = new Intent(ctx, BaiduWebActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private CommonWebView mWebView;
    private LinearLayout mRoot;
    private LinearLayout mBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window win = getWindow();
        // requestFeature must run before setContentView further down; requesting a window feature
        // after content is set throws.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_SHOW_WHEN_LOCKED lets the page show above the keyguard and FLAG_TURN_SCREEN_ON
        // wakes the display; both are OR'd into the window's existing attribute flags.
        winParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        winParams.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        // Order matters: initTitle and initWebView both add children to mRoot, so it must exist
        // first, and the title bar is added before the web view so it sits on top.
        initRootView();
        initTitle();
        initWebView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mRoot, params);

        // From API 23 a white bar with a light-status-bar mode is used; earlier versions go
        // through the compat helper with another color resource.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(AppResources.Color2.qlockscreen_white), 0);
            StatusBarUtils.setLightStatusBar(this);
        } else {
            StatusBarUtils.setStatusBarColorCompat(this, getResources().getColor(AppResources.Color2.qlockscreen_bg_white_50));
        }
        // mWebView is null when the CommonWebView constructor threw in initWebView; then no page
        // is loaded and only the title bar is shown.
        if (getIntent() != null && mWebView != null && getIntent().hasExtra("url")) {
            mWebView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    private void initRootView() {
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
    }

    private void initTitle() {
        final LinearLayout titleLayout = new LinearLayout(this);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        mBack = new LinearLayout(this);
        final LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView back = new ImageView(this);
        final LinearLayout.LayoutParams backImgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The back icon is 24dp square and p is a 10dp padding used around both the back button
        // and the title.
        backImgParams.width = DensityUtils.dip2px(BaiduWebActivity.this, 24.0F);
        backImgParams.height = DensityUtils.dip2px(BaiduWebActivity.this, 24.0F);
        int p = DensityUtils.dip2px(BaiduWebActivity.this, 10.0F);
        back.setImageResource(AppResources.Drawable2.qlockscreen_title_back);
        mBack.setPadding(p, p, p, p);
        mBack.addView(back, backImgParams);
        mBack.setOnClickListener(this);

        mTitle = new TextView(this);
        final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right padding of 3p plus the icon width is one p more than the whole back button (p
        // + icon + p), e.g. at density 2: p = 20px, icon = 48px, right padding 108px against an
        // 88px back button.
        mTitle.setPadding(p, p, p * 2 + p + backImgParams.width, p);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        mTitle.setTextSize(14);
        mTitle.setLines(1);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextColor(Color.BLACK);
        titleLayout.addView(mBack, backParams);
        titleLayout.addView(mTitle, titleParams);

        mRoot.addView(titleLayout, params);
        // Each time the title bar is built, the SDK's configured lock screen listener, if any, is
        // told of a lock screen click.
        if (LockScreenSDK.getInstance().getConfig().lockScreenListener != null) {
            LockScreenSDK.getInstance().getConfig().lockScreenListener.onLockScreenClick();
        }
    }


    private void initWebView() {
        // If constructing CommonWebView throws, mWebView stays null, no web view is added, and the
        // later callbacks all check for null.
        try {
            mWebView = new CommonWebView(this);
        } catch (Exception e) {
            return;
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null or empty titles are ignored, so the previous title stays visible.
                if (mTitle != null && !TextUtils.isEmpty(title)) {
                    mTitle.setText(title);
                }
            }


            @Override
            public Bitmap getDefaultVideoPoster() {
                // Supplies the poster shown on video elements before playback; if decoding the
                // resource throws, the platform default is used.
                try {
                    return BitmapFactory.decodeResource(AppContext.getContext().getResources(),
                            AppResources.Drawable2.qlockscreen_newssdk_newswebview_video_default_img);
                } catch (Exception e) {
                    return super.getDefaultVideoPoster();
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view,url,favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Debug-only logging of the cookies held for the URL being navigated to.
                if (DebugConfig.DEBUG) {
                    final CookieManager cookieManager = CookieManager.getInstance();
                    String cookies2 = cookieManager.getCookie(url);

                    Logger.d("QLockScreen", "Cookies2 Cookies2 = " + cookies2);
                }
                Logger.d("QLockScreen", "BaiduWebActivity shouldOverrideUrlLoading " + url);
                try {
                    // Returning false lets the web view load the page itself; any URL starting
                    // with "http" passes here, https included.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        return false;
                    }

                    // Phone and SMS links open through a plain VIEW intent with no resolve check;
                    // if no activity handles them, the exception is caught below and the URL is
                    // still treated as handled.
                    if (url.startsWith("tel:") || url.startsWith("sms:")) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }

                    // Other schemes, such as intent: URIs, are parsed into an Intent that is then
                    // narrowed before anything is launched.
                    final Intent intent = Intent.parseUri(url, 0);
                    // only let web pages reach activities that accept browsable links
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector stops the URI from naming an explicit
                    // target that would bypass the browsable category check.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The action is forced to VIEW whatever the URI declared.
                    intent.setAction(Intent.ACTION_VIEW);
                    // MATCH_DEFAULT_ONLY limits matches to activities that also declare the
                    // default category; the intent is started only if at least one matches.
                    final List<ResolveInfo> list = view.getContext().getPackageManager().queryIntentActivities(
                            intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (null != list && list.size() > 0) {
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                }
                // Every non-http URL ends here as handled, whether it was launched, found no
                // handler or failed to parse, so the web view never tries to load it.
                return true;
            }
        });
        // Downloads are delegated to the listener held in the SDK config.
        mWebView.setDownloadListener(LockScreenSDK.getInstance().getConfig().loadListener);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero height with weight 1 makes the web view fill whatever height the title bar leaves.
        params.height = 0;
        params.weight = 1;
        mRoot.addView(mWebView, params);
    }

    @Override
    public void onClick(View v) {
        // The title bar's back button goes through onBackPressed so it steps back through the web
        // history first.
        if (v == mBack) {
            // 返回
            onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            // pauseTimers pauses JavaScript timers for every web view in the process, not just
            // this one; onResume undoes it with resumeTimers.
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onResume();
        }
    }


    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy and then nulled, so any later callback sees null and
        // skips the view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // Exceptions from the default back handling are swallowed and only logged in debug builds.
        try {
            super.onBackPressed();
        } catch (Throwable t) {
            if (DebugConfig.DEBUG) {
                Logger.e(TAG, "", t);
            }
        }
    }
}
