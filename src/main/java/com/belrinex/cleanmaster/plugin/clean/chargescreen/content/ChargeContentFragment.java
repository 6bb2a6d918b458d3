/*
 * Builds the charging-screen content page. onCreateView inflates the layout, registers this
 * fragment as a ChargeTask listener and starts the task, binds the battery, weather, center and
 * slide views, and registers one receiver for screen-off and screen-on broadcasts. It then
 * requests a feed ad, puts the loaded view into one of two bottom containers, and reports request,
 * show and click results through StatsReporter. The enter and leave callbacks refresh the views
 * when the page becomes current and mark it paused when it is left. onDestroyView undoes the
 * listener and receiver registrations, and onDestroy empties both ad containers.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.content;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.cleanmaster.utils.cloud.CloudConfig;
import com.gardetro.common.AdViewUtils;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.SettingActivity;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.content.base.LazyFragment;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view.InterceptRelative;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view.MainCenterView;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view.SlideTextView;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view.TopBatteryView;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view.WeatherView;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.ChargeSwitches;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.ChargeTask;
import com.qihoo.appstore.log.LogUtils;
import com.qihoo.prefs.SharedPrefUtils;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChargeContentFragment extends LazyFragment implements View.OnClickListener, ChargeTask.Listener {

    public static int lastFrom = -1;
    public static int pageIndex;

    private View rootView;
    private View settingButton;
    private TopBatteryView batteryView;
    private MainCenterView mainCenterView;
    private SlideTextView slideTextView;
    private InterceptRelative newsContainer;
    private InterceptRelative newsContainerTwo;
    private WeatherView weatherView;

    /**
     * Non-null only while registered: initViews creates and registers it once, and onDestroyView
     * unregisters it and sets it back to null so it cannot be unregistered twice.
     */
    private ScreenStateReceiver screenReceiver;

    /**
     * enter sets this to false and leave sets it to true; enter also stores the false value in
     * shared preferences under new_page in share_data.
     */
    private boolean paused;
    /**
     * Set true in initManagers and cleared by a screen-off broadcast; a screen-on broadcast
     * reloads the ad only while this is false.
     */
    private boolean screenOn;
    private boolean loaded;

    /**
     * Set only when the loaded ad view is a WebView placed in the first container.
     */
    public WebView adWebView;
    private PopupWindow settingPopup;
    private TextView slideHint;
    /**
     * Each use of handler is guarded by a null check.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private InterceptRelative interceptContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(PluginResources.layout.fragment_m_content, null);
        initManagers();
        initViews();
        initData();
        return rootView;
    }

    private void initManagers() {
        // Paired with ChargeTask.removeListener in onDestroyView.
        ChargeTask.addListener(this);
        ChargeTask.startTask();
        screenOn = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        newsContainer = rootView.findViewById(PluginResources.id.charge_news_new_container);
        newsContainerTwo = rootView.findViewById(PluginResources.id.charge_news_new_container_two);
        slideTextView = rootView.findViewById(PluginResources.id.to_right_slidetext);
        // When a WebView ad loads, this text is replaced by an empty string and slideHint is shown
        // instead.
        slideTextView.setSlideText("向右滑动以解锁");

        slideHint = rootView.findViewById(PluginResources.id.slide_text);
        batteryView = rootView.findViewById(PluginResources.id.charge_main_battery);
        weatherView = rootView.findViewById(PluginResources.id.charge_center_weather);
        mainCenterView = rootView.findViewById(PluginResources.id.charge_main_center);
        settingButton = rootView.findViewById(PluginResources.id.charge_top_setting);
        settingButton.setOnClickListener(this);

        // Touches are never consumed here
        mainCenterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (interceptContainer != null && interceptContainer.getChildCount() == 0) {
                }
                return false;
            }
        });
        // The same receiver object is registered twice, with one filter per action. The single
        // unregisterReceiver call in onDestroyView removes both registrations.
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver();
            getContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            getContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        }
    }


    private void initData() {
        // Runs after initViews, so both ad containers and slideHint are already bound when the ad
        // callback fires.
        CloudConfig.requestTestData(getActivity(), "");
        loadAd();
        StatsReporter.reportChargeScreen(getActivity(), "", "", "");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChargeTask.removeListener(this);
        if (screenReceiver != null) {
            getContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void enter() {
        super.enter();
        paused = false;
        SharedPrefUtils.putBoolean("new_page", paused, "share_data");
        loaded = false;
        if (slideTextView != null) {
            slideTextView.setAnimationEnabled(true);
        }
        if (weatherView != null) {
            weatherView.refreshWeather();
        }
        if (mainCenterView != null) {
            mainCenterView.refresh();
        }
        // The pair holds a day of year and a second value. For example, the record (45, 4) read on
        // day 45 calls recordNewsClick, while (44, 4) on day 45 or (45, 3) does nothing.
        Pair<Integer, Integer> newsClickPairs = ChargeSwitches.getNewsClickRecord();
        if (LogUtils.isDebug()) {
            LogUtils.debug("MPageContentFragment", "show shortcut condition:" + newsClickPairs.first + "_" + newsClickPairs.second);
        }
        if (newsClickPairs.first == Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_YEAR)) {
            if (newsClickPairs.second == 4) {
                ChargeSwitches.recordNewsClick();
            }
        }
    }


    @Override
    public void leave() {
        super.leave();
        paused = true;
        if (handler != null) {
            handler.removeMessages(3);
        }
    }

    /**
     * Called from initData and again on screen-on while screenOn is false. Each successful load
     * empties the chosen container before adding the new view, so ads replace one another instead
     * of piling up.
     */
    private void loadAd() {
        AdManager2.requestFeedAd(getActivity(), "power_charge",
                new FeedTemplateAdCallback() {
                    @Override
                    public void onAdLoaded(AdInfo adInfo, List<View> list) {
                        StatsReporter.reportChargeScreen(getActivity(), "request_yes", adInfo.getCodeId(), "");
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and rule 12 is
                        // ALIGN_PARENT_BOTTOM, so the ad sits full-width at the bottom of its
                        // container.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                        layoutParams.addRule(12);
                        // Only the first view is shown. A null or empty list leaves the containers
                        // untouched and skips onAdFinished.
                        if (list != null && list.size() > 0) {
                            View adView = list.get(0);
                            // An empty provider string routes the ad to the second container and
                            // any other provider to the first. The visibility swap ensures only
                            // one container shows at a time.
                            if ("".equals(adInfo.getAdProvider())) {
                                newsContainer.setVisibility(View.GONE);
                                newsContainerTwo.setVisibility(View.VISIBLE);
                                newsContainerTwo.removeAllViews();
                                newsContainerTwo.addView(adView, layoutParams);
                            } else {
                                newsContainerTwo.setVisibility(View.GONE);
                                newsContainer.setVisibility(View.VISIBLE);
                                newsContainer.removeAllViews();
                                newsContainer.addView(adView, layoutParams);
                                if (adView instanceof WebView) {
                                    // A WebView ad gets 10dp of horizontal padding and a -20dp
                                    // bottom margin, which pulls the container 20dp past its
                                    // normal bottom edge.
                                    newsContainer.setPadding(AdViewUtils.dpToPx(getContext(), 10f), 0, AdViewUtils.dpToPx(getContext(), 10f) , 0);
                                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) newsContainer.getLayoutParams();
                                    layoutParams1.bottomMargin = AdViewUtils.dpToPx(getContext(), -20f);
                                    slideHint.setVisibility(View.VISIBLE);
                                    slideTextView.setSlideText("");
                                    adWebView = (WebView) adView;
                                }
                            }
                            onAdFinished(true);
                        }
                    }

                    @Override
                    public void onAdFailed(AdInfo adInfo, int i, String s) {
                        onAdFinished(true);
                        if (adInfo != null) {
                            StatsReporter.reportChargeScreen(getActivity(), "request_no", adInfo.getCodeId(), "");
                        }
                    }

                }, new AdInteractionListener() {
                    @Override
                    public void onRenderFail(AdInfo adInfo, int i, String s) {
                        onAdFinished(true);
                    }

                    @Override
                    public void onVideoError(AdInfo adInfo, int i, String s) {

                    }

                    @Override
                    public void onAdShow(AdInfo adInfo, View adView) {
                        // The provider key is turned into a string by appending an empty string,
                        // so a show event's label is just that key.
                        StatsReporter.reportChargeScreen(getActivity(), AdViewUtils.getProviderKey(adInfo.getAdProvider()) + "", adInfo.getCodeId(), "");
                    }

                    @Override
                    public void onAdClicked(AdInfo adInfo, View adView) {
                        // onAdClicked and onAdCreativeClicked send the same key_click label, so
                        // both kinds of click count as one event.
                        StatsReporter.reportChargeScreen(getActivity(), AdViewUtils.getProviderKey(adInfo.getAdProvider()) + "_click", adInfo.getCodeId(), "");
                    }

                    @Override
                    public void onAdCreativeClicked(AdInfo adInfo, View adView) {
                        StatsReporter.reportChargeScreen(getActivity(), AdViewUtils.getProviderKey(adInfo.getAdProvider()) + "_click", adInfo.getCodeId(), "");
                    }

                    @Override
                    public void onAdClosed(AdInfo adInfo, View adView) {
                    }

                    @Override
                    public void onVideoStart(AdInfo adInfo, View adView) {

                    }

                    @Override
                    public void onVideoPause(AdInfo adInfo, View adView) {

                    }

                    @Override
                    public void onVideoComplete(AdInfo adInfo, View adView) {

                    }
                }, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == PluginResources.id.charge_top_setting) {
            showSettingPopup(getContext(), v);
        } else if (id == PluginResources.id.chargescreen_button_setting2) {
            if (settingPopup != null && settingPopup.isShowing()) {
                settingPopup.dismiss();
            }
            StatsReporter.reportChargeScreen(getActivity(), "set", "", "");
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }

    /**
     * Each call inflates a new popup and overwrites settingPopup. Passing true makes the popup
     * focusable, and together with the transparent background drawable this lets a touch outside
     * dismiss it.
     */
    private void showSettingPopup(Context mContext, View view) {
        View popViewSetting = LayoutInflater.from(mContext).inflate(PluginResources.layout.setting_pop, null);
        Button settingButton = popViewSetting.findViewById(PluginResources.id.chargescreen_button_setting2);
        settingButton.setOnClickListener(this);
        settingPopup = new PopupWindow(popViewSetting, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        settingPopup.setTouchable(true);
        settingPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        settingPopup.showAsDropDown(view);
    }

    /**
     * Declared as an inner class so it can read and change the fragment's screenOn and call loadAd
     * directly.
     */
    class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    if (!screenOn) {
                        loadAd();
                    }
                    break;

                case Intent.ACTION_SCREEN_OFF:
                    // screenOn is cleared before onScreenOff runs, so the next screen-on broadcast
                    // triggers loadAd.
                    screenOn = false;
                    onScreenOff();

                    break;
            }
        }
    }


    /**
     * Called from onDestroy, which runs after onDestroyView, so the ad views are removed only
     * after the listener and receiver are already gone.
     */
    private void clearContainers() {
        newsContainer.removeAllViews();
        newsContainerTwo.removeAllViews();
    }


    /**
     * Called with true after a load, a load failure or a render failure.
     */
    public void onAdFinished(boolean finished) {
    }

    @Override
    protected String getStatName() {
        return "charge_content";
    }

    @Override
    protected boolean isNeedVisible() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearContainers();
    }


    private void onScreenOff() {
    }
}
