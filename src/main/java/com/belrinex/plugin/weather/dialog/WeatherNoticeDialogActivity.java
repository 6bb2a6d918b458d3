/*
 * Shows a weather-reminder popup whose title, message and button label come from the "title",
 * "massage" and "btn_txt" intent extras, drawn over a bundled background image. Under it sits a
 * feed ad whose height is capped so the whole popup fits on the screen. onCreate runs window
 * setup, view binding, content filling and ad loading in that order, then requests cloud test data
 * and reports "start_suc". The positive button opens MainActivity and the close icon only
 * finishes, each reporting its own event.
 */
package com.belrinex.plugin.weather.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.cleanmaster.utils.cloud.CloudConfig;
import com.gardetro.util.DensityUtils;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ad.DefaultFeedAdCallback;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity2;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.belrinex.plugin.weather.widget.MaxHeightLinearLayout;
import com.qihoo.appstore.screen.ScreenUtils;
import com.qihoo.summer.button.ButtonBig4;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;

import java.util.List;

/**
 * @desc 天气提醒弹窗
 */
public class WeatherNoticeDialogActivity extends BaseActivity2 implements View.OnClickListener {

    private MaxHeightLinearLayout adContainer;
    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private View dialogContainer;
    private ButtonBig4 positiveButton;
    /**
     * Limits the "show" report to the first onResume of this instance.
     */
    private boolean shown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.layout.dialog_weather_notice);
        // bindViews must come before fillContent, which writes into the views it stores, and
        // before loadAd, whose callback uses adContainer and dialogContainer.
        setupWindow();
        bindViews();
        fillContent();
        loadAd();
        CloudConfig.requestTestData(this, "");
        StatsReporter.reportCommTc("start_suc", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            StatsReporter.reportCommTc("show", "");
            shown = true;
        }
    }

    private void setupWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Half-strength dim behind the popup; it applies only because FLAG_DIM_BEHIND is added
        // below.
        windowParams.dimAmount = 0.5f;
        window.setAttributes(windowParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void loadAd() {
        AdManager2.load(this, "weather_notice",
                new DefaultFeedAdCallback() {
                    @Override
                    public void onAdLoaded(AdInfo adEntity, List<View> nativeViewList) {
                        // Calls the DefaultFeedAdCallback version first, so its own handling runs
                        // before the view is added.
                        super.onAdLoaded(adEntity, nativeViewList);
                        if (nativeViewList.size() > 0) {
                            // The cap is the screen height minus the dialog's current height, 65
                            // dp of spacing and the status bar. For example, a 2340 px screen, a
                            // 900 px dialog, 65 dp = 195 px at density 3 and an 80 px status bar
                            // give 1165 px. The dialog height is read when the callback runs, and
                            // a view that has not been laid out yet reports 0.
                            adContainer.setMaxHeight(ScreenUtils.getScreenHeight(WeatherNoticeDialogActivity.this) - dialogContainer.getHeight()
                                    - DensityUtils.dip2px(65.0F) - ScreenUtils.getStatusBarHeight(WeatherNoticeDialogActivity.this));
                            // The container is not cleared first, so each loaded ad view is
                            // appended.
                            adContainer.addView(nativeViewList.get(0));
                        }
                    }

                    @Override
                    public void onAdFailed(AdInfo adEntity, int code, String message) {
                        super.onAdFailed(adEntity, code, message);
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

    private void bindViews() {
        iconView = findViewById(PluginResources.id.image);
        titleView = findViewById(PluginResources.id.title);
        messageView = findViewById(PluginResources.id.message);
        positiveButton = findViewById(PluginResources.id.btn_positive);

        adContainer = findViewById(PluginResources.id.container_ad);
        ImageView closeBtn = findViewById(PluginResources.id.ic_close);
        dialogContainer = findViewById(PluginResources.id.container_dialog);

        positiveButton.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    private void fillContent() {
        String title = getIntent().getStringExtra("title");
        // A null or empty title falls back to the fixed default title text.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("天气预报提醒");
        } else {
            titleView.setText(title);
        }
        String icon = getIntent().getStringExtra("url");
        // The icon is always the bundled weather_notice_bg drawable, whatever the extras hold.
        iconView.setImageResource(PluginResources.drawable.weather_notice_bg);
        String message = getIntent().getStringExtra("massage");
        messageView.setText(message);
        // Centres the text when getLineCount reports at most one line. A TextView that has no
        // layout yet reports 0, which also takes this branch.
        if (messageView.getLineCount() <= 1) {
            messageView.setGravity(Gravity.CENTER);
        }
        String btnTxt = getIntent().getStringExtra("btn_txt");
        // A null or empty "btn_txt" gives the button empty title text.
        if (TextUtils.isEmpty(btnTxt)) {
            positiveButton.setTitleText("");
        } else {
            positiveButton.setTitleText(btnTxt);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PluginResources.id.btn_positive) {
            Intent intent = new Intent(this, MainActivity.class);
            // Same flags as in the forecast popup, so leaving MainActivity goes to the home
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(intent);
            StatsReporter.reportCommTc("click", "");
            finish();
        } else if (v.getId() == PluginResources.id.ic_close) {
            StatsReporter.reportCommTc("close", "");
            finish();
        }
    }

}
