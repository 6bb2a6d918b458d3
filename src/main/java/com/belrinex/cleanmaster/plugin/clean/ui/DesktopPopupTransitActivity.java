/*
 * Transparent full-screen page that exists only to request and host one desktop interstitial ad.
 * onCreate makes the system bars transparent, reads the launch_action extra and starts the load.
 * Each ad callback that is handled turns launch_action into an event name and sends it to
 * EventTracker. onAdShow also stores the latest show time and bumps a show counter in Prefs. Only
 * a load error or closing the ad finishes the page.
 */
package com.belrinex.cleanmaster.plugin.clean.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.qihoo.analytics.EventTracker;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdLoadCallback;
import com.sdk.ad.base.provider.AdInfo;

public class DesktopPopupTransitActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        Log.d("DesktopPopup", "[桌面插屏] 中转页已启动...");
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Transparent bar colors need API 21. setStatusBarColor only takes effect after the
        // translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why
        // the calls come in this order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These layout flags let the content draw behind the status and navigation bars, so
            // the page shows nothing but the ad.
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(PluginResources.LayoutRes.activity_desktop_popup_transit);

        Intent dp = getIntent();
        // May be null when the extra is absent; every tracked action string is then empty.
        String launchAction = dp.getStringExtra("launch_action");
        loadPopupAd(launchAction);
    }

    private void loadPopupAd(String launchAction) {
        Log.d("DesktopPopup", "[桌面插屏] 真正请求加载插屏广告...");
        AdManager2.loadAd(this, "weather_desktop_interstitial_ad",
                new AdLoadCallback() {
                    @Override public void onError(AdInfo adInfo, int i, String s) {
                        Log.d("DesktopPopup", "插屏广告 onError...code = " + i + " message = " + s);
                        // With no ad to show, the page closes rather than leaving a blank screen.
                        finish();
                    }

                    // The render and show-failure callbacks are empty; nothing else in this class
                    // finishes the page besides onError and onAdClose.
                    @Override public void onRenderSuccess(AdInfo adInfo, View view, float v,
                            float v1) {
                    }

                    @Override public void onRenderFail(AdInfo adInfo, View view, String s, int i) {
                    }

                    @Override public void onAdShow(AdInfo adInfo, View view) {
                        //记录广告最近一次展示的时间
                        Prefs.put("KEY_DESKTOP_POPUP_LATEST_SHOW_TIME",
                                System.currentTimeMillis());
                        // The stored count defaults to 0 and is incremented by one per show; for
                        // example, a stored 2 becomes 3.
                        int t = (int) Prefs.get(
                                "KEY_DESKTOP_POPUP_SHOWED_TIMES_IN_ONE_DAY", 0);
                        Prefs.put("KEY_DESKTOP_POPUP_SHOWED_TIMES_IN_ONE_DAY",
                                t + 1);
                        Log.d("DesktopPopup", "[桌面插屏] 广告已展示，写入最近一次的展示时刻");
                        // For a launch_action of "unlock" this gives "unlock_show". An empty or
                        // null action leaves the string empty, and that empty string is still
                        // tracked.
                        StringBuilder actionBuilder = new StringBuilder();
                        if (!TextUtils.isEmpty(launchAction)) {
                            actionBuilder.append(launchAction);
                            actionBuilder.append("_");
                            actionBuilder.append("show");
                        }
                        Log.d("DesktopPopup",
                                "[桌面插屏] 上报埋点:[弹出时机] Key = weather_desktop_interstitial_ad"
                                        + " Action = " + actionBuilder.toString());
                        EventTracker.track("weather_desktop_interstitial_ad",
                                actionBuilder.toString());
                    }

                    @Override public void onAdClick(AdInfo adInfo) {
                        // For example, "unlock" becomes "unlock_ad_click".
                        StringBuilder actionBuilder = new StringBuilder();
                        if (!TextUtils.isEmpty(launchAction)) {
                            actionBuilder.append(launchAction);
                            actionBuilder.append("_");
                            actionBuilder.append("ad");
                            actionBuilder.append("_");
                            actionBuilder.append("click");
                        }
                        Log.d("DesktopPopup",
                                "[桌面插屏] 上报埋点:[点击了广告(onADClicked)] Key = weather_desktop_interstitial_ad"
                                        + " Action = " + actionBuilder.toString());
                        EventTracker.track("weather_desktop_interstitial_ad",
                                actionBuilder.toString());
                    }

                    @Override public void onAdShowFailed(AdInfo adInfo, View view) {
                    }

                    @Override public void onAdClose(AdInfo adInfo) {
                        // For example, "unlock" becomes "unlock_close_click".
                        StringBuilder actionBuilder = new StringBuilder();
                        if (!TextUtils.isEmpty(launchAction)) {
                            actionBuilder.append(launchAction);
                            actionBuilder.append("_");
                            actionBuilder.append("close");
                            actionBuilder.append("_");
                            actionBuilder.append("click");
                        }
                        Log.d("DesktopPopup",
                                "[桌面插屏] 上报埋点:[点击了广告关闭] Key = weather_desktop_interstitial_ad"
                                        + " Action = " + actionBuilder.toString());
                        EventTracker.track("weather_desktop_interstitial_ad",
                                actionBuilder.toString());
                        // Closing the ad ends the page, because the page has no other purpose once
                        // the ad is gone.
                        if (!DesktopPopupTransitActivity.this.isFinishing()) {
                            Log.d("DesktopPopup", "[桌面插屏] 关闭中转页");
                            DesktopPopupTransitActivity.this.finish();
                        }
                        finish();
                    }
                });
    }
}
