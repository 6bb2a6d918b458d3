/*
 * Completion screen for the Wi-Fi cooling flow, with a back button and two banner ad slots. Both
 * slots are requested from AdHelper as soon as the layout is set, each with its own placement
 * name, container and flag array.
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
 *  WiFi    WiFi降温的完成界面
 */
public class WifiCoolingDoneActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WifiCoolingDoneActivity.class));
    }

    /**
     * One-element arrays handed to AdHelper.loadBannerAd. Each banner slot has its own flag,
     * starting true.
     */
    private boolean[] adShownFlag = new boolean[]{true};

    private  boolean[] adShownFlag2 = new boolean[]{true};

    private FrameLayout bannerContainer, bannerContainer2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_wifi_cooling_done);

        // 返回按钮
        findViewById(PluginResources.IdRes.wifi_back).setOnClickListener(this::onBackClick);

        // 加载广告
        bannerContainer = findViewById(PluginResources.IdRes.banner_container);
        bannerContainer2 = findViewById(PluginResources.IdRes.banner_container_2);
        // The placement names differ per slot, so the two banners are requested separately.
        AdHelper.loadBannerAd(this, "wifi_cooling_small", bannerContainer, adShownFlag);
        AdHelper.loadBannerAd(this, "wifi_cooling_small_2", bannerContainer2, adShownFlag2);
    }

    /**
     * Back only closes this screen.
     */
    private void onBackClick(View view) {
        finish();
    }
}
