/*
 * Speed-test result page: shows the string from the "speed" extra exactly as given and fills two
 * banner slots through AdHelper, each with its own placement code, container and page-view gate.
 * The back button only finishes the activity.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;

/**
 * 测速完成页面
 */
public class WifiSpeedTestDoneActivity extends BaseActivity {
    /**
     * One-element gates handed to AdHelper, one per banner, starting true so each slot's first
     * show is reported.
     */
    private boolean[] bannerShown = new boolean[]{true};
    private boolean[] bannerShown2 = new boolean[]{true};
    private FrameLayout bannerContainer;
    private FrameLayout bannerContainer2;


    /**
     * The speed must already be formatted text; nothing here converts units.
     */
    public static void start(Context context, String speed) {
        Intent intent = new Intent(context, WifiSpeedTestDoneActivity.class);
        intent.putExtra("speed", speed);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_wifi_speed_test_done);

        findViewById(PluginResources.IdRes.wifi_back).setOnClickListener(v -> onBackClick(v));

        TextView speedTextView = findViewById(PluginResources.IdRes.wifi_speed);
        speedTextView.setText(getIntent().getStringExtra("speed"));

        bannerContainer = findViewById(PluginResources.IdRes.banner_container);
        bannerContainer2 = (FrameLayout) findViewById(PluginResources.IdRes.banner_container_2);
        AdHelper.loadBannerAd(this, "wifi_speed_test_small", bannerContainer, bannerShown);
        AdHelper.loadBannerAd(this, "wifi_speed_test_small_2", bannerContainer2, bannerShown2);
    }

    private void onBackClick(View v) {
        finish();
    }
}
