/*
 * Fills the popup from its launch intent, then counts the show, then asks for the ad. The extras
 * go into a WifiData, and its name, level and speed getters fill the three text views; a missing
 * signal or speed extra comes in as 0 and a missing name as null. The show is written to Prefs
 * before the ad is requested, so it counts even when no ad arrives. The ad callback lands later
 * and only fills the container if the popup is still open.
 */
package com.belrinex.cleanmaster.plugin.clean.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.wifi.WifiData;
import com.gardetro.storage.Prefs;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;

import java.util.List;

/**
 * The WiFi remind popup that WifiPopupHelper opens from its periodic task: the connected WiFi's
 * name, signal and link speed (extras wifi_name, wifi_signal, wifi_speed) over the
 * "weather_wifi_remind_ad" ad. Each show is written where the helper counts them (the latest show
 * time and today's shows); the close button ends it.
 */
public class WifiRemindPopupTransitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_wifi_remind_popup);
        WifiData wifi = WifiData.create(0, getIntent().getStringExtra("wifi_name"), "",
                getIntent().getIntExtra("wifi_signal", 0), "", true, "",
                getIntent().getIntExtra("wifi_speed", 0));
        ((TextView) findViewById(PluginResources.IdRes.wifi_name)).setText(wifi.getName());
        ((TextView) findViewById(PluginResources.IdRes.wifi_level)).setText(wifi.getLevel());
        ((TextView) findViewById(PluginResources.IdRes.wifi_speed)).setText(wifi.getSpeed());
        findViewById(PluginResources.IdRes.wifi_close).setOnClickListener(v -> finish());

        // Written as soon as the page opens, not when the ad shows, so the helper's wait between
        // popups runs from this moment.
        Prefs.put("KEY_WIFI_POPUP_LATEST_SHOW_TIME", System.currentTimeMillis());
        // Read, add one, write back; with the key unset the default 0 makes the stored count 1.
        // The cast expects the stored value to be an int.
        Prefs.put("KEY_WIFI_POPUP_SHOWED_TIMES_IN_ONE_DAY",
                (int) Prefs.get("KEY_WIFI_POPUP_SHOWED_TIMES_IN_ONE_DAY", 0) + 1);

        FrameLayout adContainer = findViewById(PluginResources.IdRes.banner_container);
        AdManager2.loadTemplateAd(this, "weather_wifi_remind_ad", new FeedTemplateAdCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<View> views) {
                // The ad may arrive after the close button was pressed, so a finishing page gets
                // nothing; only the first of the returned views is used.
                if (views != null && views.size() > 0 && !isFinishing()) {
                    // Clears the container so a later delivery replaces the ad instead of stacking
                    // under it.
                    adContainer.removeAllViews();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Wrap-content and centred, so an ad narrower than the container sits in its
                    // middle.
                    params.gravity = Gravity.CENTER;
                    adContainer.addView(views.get(0), params);
                }
            }
        }, new AdInteractionListener() {
        }, null);
    }
}
