package com.belrinex.cleanmaster.plugin.clean.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.privacy.PrivacyDialog;
import com.belrinex.cleanmaster.privacy.PrivacyUtils;
import com.gardetro.cleanmaster.ui.SimpleWebViewActivity;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.provider.AdInfo;

/**
 * The app's entry screen (the launcher's, and the one the pushes open): it shows the "splash_1"
 * splash ad, then opens the main page. Started with "background" true (the return from the
 * background) it only shows the ad and finishes, uncovering the page the user left.
 */
public class SplashActivity extends Activity {
    private boolean left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_splash);
        // until the privacy agreement is marked (PrivacyUtils), its dialog comes first: agree goes
        // on to the ad, cancel leaves, a link opens that agreement's page
        if (!getSharedPreferences("privacy_agreement", MODE_PRIVATE).getBoolean("KEY_AGREEMENT_HAS_SHOWED", false)) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setAgreeListener((d, which) -> {
                PrivacyUtils.markAgreementShown(this);
                showAd();
            });
            dialog.setCancelListener((d, which) -> finish());
            dialog.setLinkListener(url -> SimpleWebViewActivity.start(this, url, "相关协议以及许可"));
            dialog.show();
            return;
        }
        showAd();
    }

    private void showAd() {
        ViewGroup container = findViewById(PluginResources.IdRes.splash_container);
        AdManager2.loadSplashAd(this, "splash_1", container, new AdRenderContext() {
            @Override
            public void onAdSkipOrExit(AdInfo adInfo) {
                next();
            }

            @Override
            public void onAdError(AdInfo adInfo, int errorCode, String message) {
                next();
            }

            @Override
            public void onAdTimeout(AdInfo adInfo) {
                next();
            }
        });
    }

    private void next() {
        if (left) {
            return;
        }
        left = true;
        if (!getIntent().getBooleanExtra("background", false)) {
            // the push's extras (its tag) go on to the main page
            startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
        }
        finish();
    }
}
