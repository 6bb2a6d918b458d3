/*
 * Opens the charge screen the way a screen-off then screen-on pair of broadcasts does. It checks
 * the screen's battery, weather, ad and web pages, its settings page and the pull-out setting.
 * Each test starts a local cloud config server from the JSON under stubs and points ServiceUrls at
 * it before the plug-in starts. Afterwards the server stops and the property is cleared, so no URL
 * is left for the next test. Helpers send battery broadcasts, locate the content fragment's view,
 * and rebuild activities from the same intent to show which values were stored.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.content.ChargeContentFragment;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.pullout.PulloutSettingActivity;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.ChargeScreenPrefs;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.ChargeSwitches;
import com.belrinex.cleanmaster.plugin.clean.lifenews.AppStoreWebView;
import com.belrinex.plugin.weather.util.ScidConfig;
import com.bralemex.qlockscreen.view.layout.CommonListRowSwitcher;
import com.gardetro.MainLooperWait;
import com.gardetro.analytics.UmengAnalytics;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.ui.NewSettingCleanActivity;
import com.gardetro.network.ServiceUrls;
import com.gardetro.storage.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import cloudservice.CloudConfigServer;

/** The charge screen as the lock-screen popup chain opens it, its settings, and the pull-out setting. */
@RunWith(RobolectricTestRunner.class)
public class ChargeScreenTest {
    private CloudConfigServer cloud;
    private Application app;

    @Before
    public void start() throws Exception {
        cloud = CloudConfigServer.start(new File("stubs/cloudservice/cloudconfig.json"));
        // Set before PluginStart.start runs.
        System.setProperty(ServiceUrls.BASE_URL_PROPERTY, cloud.getUrl());
        app = PluginStart.start();
    }

    @After
    public void stop() {
        cloud.stop();
        System.clearProperty(ServiceUrls.BASE_URL_PROPERTY);
    }

    @Test
    public void chargeScreenShowsTheBatteryTheWeatherAndTheSlideText() {
        ChargeScreenActivity screen = openChargeScreen();
        View page = contentPage(screen);

        // Level 75 on a scale of 100, plugged into AC.
        battery(75, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("75%", text(page, PluginResources.e.charge_top_battery_percent));
        assertEquals(View.VISIBLE, page.findViewById(PluginResources.e.charge_top_battery_flash).getVisibility());
        // 25 % to go at 3 minutes a percent
        TextSwitcher timeLeft = page.findViewById(PluginResources.e.top_battery_anim_tips);
        // 25 × 3 = 75 minutes, which is 1 hour 15 minutes, the text shown.
        assertEquals("充电剩余:1小时15分钟", ((TextView) timeLeft.getCurrentView()).getText().toString());

        // the weather of the caller's city in the weather stand-in's data: 北京, sunny (condition 0), 21°
        MainLooperWait.until(() -> "晴 21°".equals(text(page, PluginResources.e.charge_weather_text)));
        assertEquals(View.VISIBLE, page.findViewById(PluginResources.e.charge_weather_icon).getVisibility());
        assertEquals("向右滑动以解锁", text(page, PluginResources.id.to_right_slidetext));
        ViewPager pager = screen.findViewById(PluginResources.id.charge_pager);
        // Two pages: the charge content and, as theSecondPageIsTheWebPage shows, the web page.
        assertEquals(2, pager.getAdapter().getCount());
        // the feed ad of the scene "power_charge" in its container
        ViewGroup ad = page.findViewById(PluginResources.id.charge_news_new_container);
        // Waits until the ad container holds exactly one child view.
        MainLooperWait.until(() -> ad.getChildCount() == 1);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void unpluggedTheBatteryShowsNoTimeLeft() {
        View page = contentPage(openChargeScreen());

        // A plugged value of 0 means no power source. The unplugged container shows, while the
        // flash and the time-left tip are hidden.
        battery(50, 0);

        assertEquals(View.VISIBLE, page.findViewById(PluginResources.e.top_battery_container_dispower).getVisibility());
        assertEquals("50%", text(page, PluginResources.e.charge_top_battery_percent_dispower));
        assertEquals(View.GONE, page.findViewById(PluginResources.e.charge_top_battery_flash).getVisibility());
        assertEquals(View.GONE, page.findViewById(PluginResources.e.top_battery_anim_tips).getVisibility());
    }

    @Test
    public void aNewChargeAfterAFullOneTricklesAgainAtTheTop() {
        View page = contentPage(openChargeScreen());
        TextSwitcher tip = page.findViewById(PluginResources.e.top_battery_anim_tips);
        // the last charge spent its ten minutes of trickle at the top
        ChargeScreenPrefs.putLongPref(ChargeScreenPrefs.KEY_CHARGE_JUANLIU_TIMETICK, 10 * 60 * 1000);
        battery(100, BatteryManager.BATTERY_PLUGGED_AC);
        // At 100 % with the trickle already used up, the tip reads completed instead of counting
        // down.
        assertEquals("充电已完成", ((TextView) tip.getCurrentView()).getText().toString());

        // Dropping to 90 and returning to 100 starts a new charge, so the tip counts ten minutes
        // of trickle again.
        battery(90, BatteryManager.BATTERY_PLUGGED_AC);
        battery(100, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("涓流剩余时间:10分钟", ((TextView) tip.getCurrentView()).getText().toString());
    }

    @Test
    public void theSettingsStoreEachSwitchAndReadItBack() {
        ChargeScreenActivity screen = openChargeScreen();
        // Opens the popup menu from the top setting button; the popup's second setting button then
        // starts SettingActivity.
        contentPage(screen).findViewById(PluginResources.id.charge_top_setting).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(PluginResources.id.chargescreen_button_setting2).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();

        CommonListRowSwitcher master = settings.findViewById(PluginResources.id.charge_switch);
        assertTrue(master.isChecked());
        master.performClick();
        // The default passed to Prefs.get is true, so reading false shows the click stored the
        // value.
        assertEquals(false, Prefs.get(app, "SP_CHARGE_SCREEN_SWITCH", true));
        // switched off, the next screen-on's charge screen closes at once
        assertTrue(openChargeScreen().isFinishing());
        // A new activity built from the same intent shows state read from storage, not the old
        // activity's views.
        settings = reopen(settings);
        assertFalse(((CommonListRowSwitcher) settings.findViewById(PluginResources.id.charge_switch)).isChecked());
        // with the charge screen off its other rows are hidden
        assertEquals(View.GONE, settings.findViewById(PluginResources.id.mandian_switch).getVisibility());

        // Switching the master back on shows the other rows again, both still checked.
        settings.findViewById(PluginResources.id.charge_switch).performClick();
        settings = reopen(settings);
        CommonListRowSwitcher fullAlert = settings.findViewById(PluginResources.id.mandian_switch);
        CommonListRowSwitcher news = settings.findViewById(PluginResources.id.news_switch);
        assertEquals(View.VISIBLE, fullAlert.getVisibility());
        assertTrue(fullAlert.isChecked());
        assertTrue(news.isChecked());
        fullAlert.performClick();
        news.performClick();
        assertFalse(ChargeSwitches.isFullAlertEnabled());
        assertFalse(ChargeSwitches.isMainpageAd());
        settings = reopen(settings);
        assertFalse(((CommonListRowSwitcher) settings.findViewById(PluginResources.id.mandian_switch)).isChecked());
        assertFalse(((CommonListRowSwitcher) settings.findViewById(PluginResources.id.news_switch)).isChecked());
    }

    @Test
    public void theSecondPageIsTheWebPage() {
        ChargeScreenActivity screen = openChargeScreen();
        ViewPager pager = screen.findViewById(PluginResources.id.charge_pager);

        // After moving to page 1, 500 ms of looper time lets the web page's fragment be created.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, ChargeContentFragment.pageIndex);
        AppStoreWebView web = findWebView(pager);
        // The web view's last load is ScidConfig's default URL for -1.
        assertEquals(ScidConfig.getDefaultUrl(app, -1), shadowOf(web).getLastLoadedUrl());
        // the page finishes loading: its load is reported
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The last entry in the recorded analytics event list.
        String last = UmengAnalytics.events().get(UmengAnalytics.events().size() - 1);
        assertTrue(last, last.startsWith("lock_popup") && last.contains("request_yes"));

        // a video on the page goes full screen: its view covers the window until the page leaves full screen
        View video = new View(screen);
        // A one-element array, because the lambda below cannot assign a local variable.
        boolean[] left = {false};
        // The video view is expected on the decor view while full screen. On hide it is detached
        // and the callback passed here has run.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> left[0] = true);
        assertEquals(screen.getWindow().getDecorView(), video.getParent());
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertEquals(null, video.getParent());
        assertTrue(left[0]);
    }

    @Test
    public void thePullOutSettingTogglesAndKeepsItsSwitch() {
        // Built without an intent, then used to open the pull-out page through its row.
        Activity setting = Robolectric.buildActivity(NewSettingCleanActivity.class).setup().get();
        setting.findViewById(AppResources.id.setting_pullout).performClick();
        Intent opened = shadowOf(setting).getNextStartedActivity();
        PulloutSettingActivity pullout = Robolectric.buildActivity(PulloutSettingActivity.class, opened).setup().get();
        // The switch starts with the off drawable. One click stores false under SP_PULL_OUT_SWITCH
        // and shows the on drawable.
        assertEquals(PluginResources.drawable.pullout_setting_off_btn, image(pullout));

        pullout.findViewById(PluginResources.id.iv_switch_btn).performClick();
        assertEquals(false, Prefs.get(app, "SP_PULL_OUT_SWITCH", true));
        assertEquals(PluginResources.drawable.pullout_setting_on_btn, image(pullout));

        // A second activity from the same intent shows the on drawable, read back from the stored
        // switch.
        PulloutSettingActivity again = Robolectric.buildActivity(PulloutSettingActivity.class, opened).setup().get();
        assertEquals(PluginResources.drawable.pullout_setting_on_btn, image(again));
        again.findViewById(PluginResources.id.iv_back).performClick();
        assertTrue(again.isFinishing());
    }

    /** Screen off, then on: the lock-screen popup chain pops the charge screen. */
    private ChargeScreenActivity openChargeScreen() {
        // Screen off, then screen on, each followed by 100 ms of looper time so the receivers'
        // posted work runs.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent opened;
        // Takes started intents one at a time, skipping other pages the chain opened, until the
        // charge screen's. An empty queue fails the test.
        do {
            opened = shadowOf(app).getNextStartedActivity();
            if (opened == null) {
                throw new AssertionError("the charge screen was not opened");
            }
        } while (!ChargeScreenActivity.class.getName().equals(opened.getComponent().getClassName()));
        ChargeScreenActivity screen = Robolectric.buildActivity(ChargeScreenActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private static View contentPage(ChargeScreenActivity screen) {
        // Returns the view of the first ChargeContentFragment found; if there is none, the test
        // fails.
        for (android.support.v4.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChargeContentFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no charge page");
    }

    /** The system's battery broadcast. */
    private void battery(int level, int plugged) {
        // The scale is fixed at 100, so the level reads directly as a percentage.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // idle runs the tasks already posted without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingActivity reopen(SettingActivity settings) {
        return Robolectric.buildActivity(SettingActivity.class, settings.getIntent()).setup().get();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int image(Activity pullout) {
        ImageView button = pullout.findViewById(PluginResources.id.iv_switch_btn);
        // getCreatedFromResId gives the resource the drawable came from, so drawables are compared
        // by resource id.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first search over the view tree. Returns the first AppStoreWebView found, or null if
     * there is none.
     */
    private static AppStoreWebView findWebView(View view) {
        if (view instanceof AppStoreWebView) {
            return (AppStoreWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AppStoreWebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
