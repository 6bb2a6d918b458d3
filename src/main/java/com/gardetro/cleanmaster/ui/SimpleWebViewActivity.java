/*
 * Shows one web page whose address and title come from intent extras set by start(). initWebView
 * reads the extras and, only when an address is present, sets up the WebView with JavaScript, DOM
 * storage and a client. That client keeps http and https links inside the view and hands other
 * schemes to other apps as intents. onResume loads the page the first time and reloads it on later
 * resumes, clearing the cache each time. Back presses step back through the WebView's history
 * before the screen closes.
 */
package com.gardetro.cleanmaster.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gardetro.cleanmaster.AppResources;
import com.gardetro.common.AdViewUtils;

import java.net.URISyntaxException;

public class SimpleWebViewActivity extends BaseActivity {
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private WebView webView;
    private boolean pageLoaded = false;
    /**
     * Starts empty and is replaced only by a non-empty url extra.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_simple_webview);
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        webView = findViewById(AppResources.id.mwebview);
        TextView title = findViewById(AppResources.id.title_back);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Returning true consumes long presses so the WebView's default long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // This local url shadows the field only inside this block; the check further down
            // reads the field.
            String url = intent.getStringExtra("url");
            String titleText = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
            if (!TextUtils.isEmpty(titleText)) {
                title.setText(titleText);
            }
        }
        // Without an address the WebView is left without clients or custom settings.
        if (!TextUtils.isEmpty(url)) {
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new SimpleWebViewClient());
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowFileAccessFromFileURLs(true);
            }
            webView.getSettings().setJavaScriptEnabled(true);
            // Older versions load images only after the page has finished
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                webView.getSettings().setLoadsImagesAutomatically(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Passing true also clears the disk cache, so every load or reload fetches fresh
            // content.
            webView.clearCache(true);
            // pageLoaded turns true as soon as the first load is requested, not when the page
            // finishes, so every later resume reloads the current page rather than going back to
            // url.
            if (pageLoaded) {
                webView.reload();
            } else {
                webView.loadUrl(url);
                pageLoaded = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first; only when there is no history does the screen
        // close with AdViewUtils' exit animation.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AdViewUtils.finishWithAnimation(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through onBackPressed and consumes it so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private class SimpleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // The prefix check matches both http and https; returning false lets the WebView load
            // such links itself.
            if (s.startsWith("http")) {
                return false;
            }
            // Non-http links are handed to other apps as intents
            try {
                Intent intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
                // Adding the browsable category and clearing component and selector makes the
                // system pick the target from the intent's action and data, not from a class named
                // in the link.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                // Any other failure, such as no app being able to handle the intent, is swallowed
                // so the current page stays as it is.
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }

            // Non-http links are always consumed here, whether or not an activity was started.
            return true;
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Replaces the error page with an empty document.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Pairs with the pre-KitKat branch in initWebView: images held back during loading are
            // turned on once the page is done.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }
}
