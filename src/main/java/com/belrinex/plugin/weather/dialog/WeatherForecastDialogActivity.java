/*
 * Shows a weather-warning popup with a title, body text and icon taken from its launch intent,
 * plus a feed ad below a divider. start() packs the three strings into intent extras and passes
 * the intent to WhitelistChecker rather than calling startActivity itself. onCreate then dims the
 * window, fills the views from those extras and requests the ad. The back key does nothing, so the
 * popup ends only through the detail or close button, and each of those reports a statistic and
 * finishes.
 */
package com.belrinex.plugin.weather.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.whitelist.WhitelistChecker;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity2;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.belrinex.plugin.weather.widget.HalfCircleDividerView;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;

import java.util.List;

/**
 * @title: 天气预警弹窗
 */
public class WeatherForecastDialogActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Filled only by the ad callback in loadAd, which clears it first so that a repeated load
     * leaves a single ad view.
     */
    private FrameLayout adContainer;
    private HalfCircleDividerView dividerView;
    /**
     * Set to false on the first onResume, so the show statistic is sent once per instance even
     * though onResume runs on every return to the foreground.
     */
    private boolean firstShow = true;

    /**
     * The extra keys written here must match the ones bindViews reads. FLAG_ACTIVITY_NEW_TASK is
     * needed because context may be an application or service context rather than an activity.
     */
    public static void start(Context context, String title, String icon, String content) {
        Intent intent = new Intent(context, WeatherForecastDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("forecast_title", title);
        intent.putExtra("forecast_content", content);
        intent.putExtra("weather_icon", icon);
        // The intent is handed to WhitelistChecker with a resource id instead of being started
        // directly, so whether the popup opens depends on that call.
        WhitelistChecker.instance.canHandle(context, intent, 2131099648);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up views, and bindViews must run before
        // loadAd, because the ad callback writes into adContainer and dividerView.
        setContentView(PluginResources.layout.activity_weather_forecast_dialog);
        setupWindow();
        bindViews();
        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstShow) {
            firstShow = false;
            StatsReporter.reportPushRemind("push_remind_show");
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        // An animation resource of 0 turns off the window's open and close animation, so the popup
        // appears at once.
        window.setWindowAnimations(0);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Darkens what lies behind the popup to 80 percent; the amount only takes effect together
        // with FLAG_DIM_BEHIND, which is added next.
        windowParams.dimAmount = 0.8f;
        window.setAttributes(windowParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void bindViews() {
        TextView warningTitle = findViewById(PluginResources.id.warning_title);
        TextView warningContent = findViewById(PluginResources.id.warning_content);
        ImageView weatherIcon = findViewById(PluginResources.id.weather_icon);
        TextView detailBtn = findViewById(PluginResources.id.weather_detail);
        adContainer = findViewById(PluginResources.id.ad_container);
        dividerView = findViewById(PluginResources.id.divider);

        detailBtn.setOnClickListener(this);
        findViewById(PluginResources.id.dialog_close).setOnClickListener(this);
        // A missing extra comes back as null, and setText shows null as empty text.
        warningTitle.setText(getIntent().getStringExtra("forecast_title"));
        warningContent.setText(getIntent().getStringExtra("forecast_content"));
        Glide.with(this).load(getIntent().getStringExtra("weather_icon")).into(weatherIcon);
    }

    /**
     * Not calling super stops the default behaviour of finishing the activity on back.
     */
    @Override
    public void onBackPressed() {
        //拦截返回按钮，禁止返回 不退出
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == PluginResources.id.weather_detail) {
            StatsReporter.reportPushRemind("push_remind_click");
            Intent intent = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_TASK_ON_HOME makes leaving MainActivity return to the home screen
            // instead of to whatever task was behind the popup.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(intent);
            // Finishing right after starting MainActivity keeps the popup from staying in the back
            // stack.
            finish();
        } else if (id == PluginResources.id.dialog_close) {
            StatsReporter.reportPushRemind("push_remind_close");
            finish();
        }
    }

    private void loadAd() {
        AdManager2.load(this, "weather_forecast_pop",
                new FeedTemplateAdCallback() {
                    @Override
                    public void onAdLoaded(AdInfo adEntity, List<View> nativeViewList) {
                        // The divider stays hidden until an ad view actually arrives, so a popup
                        // without an ad shows no divider. Only the first view of the list is used.
                        if (nativeViewList.size() > 0) {
                            dividerView.setVisibility(View.VISIBLE);
                            adContainer.removeAllViews();
                            adContainer.addView(nativeViewList.get(0));
                        }
                    }

                    // On failure the ad container and divider are left as the layout set them.
                    @Override
                    public void onAdFailed(AdInfo adEntity, int code, String message) {

                    }
                },
                new AdInteractionListener() {
                    @Override
                    public void onAdClicked(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onAdShown(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onAdClosed(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onAdError(AdInfo adEntity, int code, String message) {
                    }

                    @Override
                    public void onRenderFail(AdInfo adEntity, int code, String message) {
                    }

                    @Override
                    public void onRenderSuccess(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onDislikeClicked(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onVideoStart(AdInfo adEntity, View nativeView) {
                    }

                    @Override
                    public void onVideoComplete(AdInfo adEntity, View nativeView) {
                    }
                }, null);
    }
}
