/*
 * Speed-up result page: fills two banner slots through AdHelper with their own placement codes,
 * containers and page-view gates, and closes when the back button is pressed; it reads no extras.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;

/**
 * 加速完成页
 */
public class WifiSpeedupDoneActivity extends BaseActivity {
    /**
     * One-element gates, both starting true, that AdHelper clears after a reported page view and
     * sets back two seconds later; each banner has its own, so one does not hold back the other.
     */
    private boolean[] bannerShown = new boolean[]{true};
    private boolean[] bannerShown2 = new boolean[]{true};
    private FrameLayout bannerContainer;
    private FrameLayout bannerContainer2;

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiSpeedupDoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_wifi_speedup_done);

        findViewById(PluginResources.IdRes.wifi_back).setOnClickListener(v -> onBackClick(v));

        bannerContainer = findViewById(PluginResources.IdRes.banner_container);
        bannerContainer2 = findViewById(PluginResources.IdRes.banner_container_2);
        AdHelper.loadBannerAd(this, "wifi_speedup_small", bannerContainer, bannerShown);
        AdHelper.loadBannerAd(this, "wifi_speedup_small_2", bannerContainer2, bannerShown2);
    }

    private void onBackClick(View v) {
        finish();
    }
}
