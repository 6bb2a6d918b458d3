/*
 * Runs the weather tab of MainActivity against a WeatherServer loaded from a JSON file, whose URL
 * reaches RetrofitClient through a system property. Each test saves cities through CitySpHelper,
 * opens the tab by clicking its button in the tab bar, and runs the main looper until a city page
 * exists and its figures have loaded. The tests cover per-city pages, recreation on the tab,
 * locating when no city is saved, pull to refresh, unknown and failing cities, offline use of the
 * cache, and the title bar's buttons. The server's request counts show whether a load reached the
 * network.
 */
package com.belrinex.plugin.weather.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.R;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.belrinex.plugin.weather.event.CityChangedEvent;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.belrinex.plugin.weather.setting.city.CityManagerActivity;
import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.bralemex.qlockscreen.util.LunarCalendar;
import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.ui.SettingMoreCleanActivity;
import com.gardetro.network2.RetrofitClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import weatherservice.WeatherServer;

/** The weather tab of the main page, against the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTabTest {
    /**
     * City codes the server's data is looked up by; the tests expect 21° for BEIJING and 17° for
     * SHANGHAI.
     */
    private static final String BEIJING = "101010100";
    private static final String SHANGHAI = "101020100";

    private WeatherServer server;
    private MainActivity main;
    /**
     * Filled by onCityChanged, in arrival order, while the test is registered on the EventBus.
     */
    private final List<String> toldCities = new ArrayList<>();

    /** The cities whose weather the pages tell the persistent notification. */
    @Subscribe
    public void onCityChanged(CityChangedEvent event) {
        // Compares class identity, so only events whose source is a city page are kept.
        if (event.source == CityWeatherFragment.class) {
            toldCities.add(event.cityCode);
        }
    }

    @Before
    public void start() throws Exception {
        // The server is started for each test and its URL set before PluginStart.start(); stop()
        // undoes both, so a later test never uses a server that has stopped.
        server = WeatherServer.start(new File("stubs/weatherservice/weatherdata.json"));
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.getUrl());
        PluginStart.start();
    }

    @After
    public void stop() {
        server.stop();
        // Clearing the property leaves the next test free to set its own server URL.
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY);
    }

    private WeatherHomeFragment openWeatherTab() {
        // Keeps the activity in main, which the title bar test later passes to shadowOf; each call
        // builds a new MainActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(PluginResources.IdRes.main_tab_bar);
        bar.findViewWithTag(MainActivity.TAB_WEATHER).performClick();
        // The fragment is found by the same tag that marks its button in the bar.
        return (WeatherHomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_WEATHER);
    }

    /** The city page at the pager's position (the pager's adapter tags its pages by position). */
    private static View page(WeatherHomeFragment tab, int position) {
        // The pager creates pages lazily, so the looper runs until both the fragment and its view
        // exist before the view is read.
        MainLooperWait.until(() -> pageFragment(tab, position) != null && pageFragment(tab, position).getView() != null);
        return pageFragment(tab, position).getView();
    }

    private static Fragment pageFragment(WeatherHomeFragment tab, int position) {
        // For position 1 the tag is "android:switcher:" followed by the pager id and ":1"; a page
        // not yet created gives null.
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_city_weather + ":" + position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int items(View root, int id) {
        // Reads the adapter's item count, not the number of child views laid out.
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void theTabShowsTheWeatherOfEachOfTheUsersCities() {
        // The located city takes page 0 and the added city page 1.
        CitySpHelper.saveLocateCity("北京市海淀区", BEIJING);
        CitySpHelper.addCity("上海", SHANGHAI);
        // Registered before the tab opens so that events sent while the first page loads are
        // caught; unregistered at the end of the test.
        EventBus.getDefault().register(this);
        WeatherHomeFragment tab = openWeatherTab();

        View beijing = page(tab, 0);
        // The temperature is the last value to wait on; once it shows, the other fields of the
        // same response are checked directly.
        MainLooperWait.until(() -> text(beijing, R.id.city_temperature).equals("21°"));
        assertEquals("晴", text(beijing, R.id.city_weather_name));
        assertEquals("12~25℃", text(beijing, R.id.city_temperature_range));
        assertEquals("空气质量 良", text(beijing, PluginResources.IdRes.conversation));
        // Two day views and two items in each of the three lists come from the server's data for
        // this city.
        assertEquals(2, ((ViewGroup) beijing.findViewById(R.id.city_two_days)).getChildCount());
        assertEquals(2, items(beijing, R.id.city_hours));
        assertEquals(2, items(beijing, R.id.city_days));
        assertEquals(2, items(beijing, R.id.city_day_list));
        // The lunar date is computed for today's calendar, and startsWith allows the page to show
        // more text after it.
        String date = new LunarCalendar(Calendar.getInstance()).toString();
        MainLooperWait.until(() -> text(beijing, R.id.city_lunar).startsWith(date));
        MainLooperWait.until(() -> ((ViewGroup) beijing.findViewById(R.id.city_ad_container)).getChildCount() == 1);
        View title = tab.getView();
        assertEquals("北京市海淀区", text(title, R.id.tv_location));
        // With two cities the page indicator is shown; the title bar test checks it is gone with
        // one.
        assertEquals(View.VISIBLE, title.findViewById(R.id.viewpager_indicator).getVisibility());

        // the next page is the saved city, with its own figures
        ((ViewPager) title.findViewById(R.id.vp_city_weather)).setCurrentItem(1);
        View shanghai = page(tab, 1);
        MainLooperWait.until(() -> text(shanghai, R.id.city_temperature).equals("17°"));
        assertEquals("小雨", text(shanghai, R.id.city_weather_name));
        assertEquals("上海", text(title, R.id.tv_location));
        // the notification shows the selected (located) city: no other page tells it its weather
        assertEquals(Collections.singletonList(BEIJING), toldCities);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theMainPageRecreatedOnTheWeatherTabShowsThatTabAlone() {
        CitySpHelper.saveLocateCity("北京市海淀区", BEIJING);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup bar = controller.get().findViewById(PluginResources.IdRes.main_tab_bar);
        bar.findViewWithTag(MainActivity.TAB_WEATHER).performClick();

        // recreate() destroys the activity and builds a new one from its saved state, so the
        // checks below read the restored fragments and the new tab bar, not the old ones.
        controller.recreate();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Both tab fragments are restored; only the weather tab may stay visible.
        assertTrue(fragments.findFragmentByTag(MainActivity.TAB_CLEAN).isHidden());
        assertFalse(fragments.findFragmentByTag(MainActivity.TAB_WEATHER).isHidden());
        ViewGroup newBar = controller.get().findViewById(PluginResources.IdRes.main_tab_bar);
        assertTrue(newBar.findViewWithTag(MainActivity.TAB_WEATHER).isSelected());
    }

    @Test
    public void withoutACityTheFirstPageFindsThePlaceAndTheTitleFollows() {
        // No city is saved, so the title first shows the locating text.
        WeatherHomeFragment tab = openWeatherTab();
        View title = tab.getView();
        assertEquals("正在定位…", text(title, R.id.tv_location));

        View located = page(tab, 0);
        MainLooperWait.until(() -> text(located, R.id.city_temperature).equals("21°"));
        assertEquals("北京市海淀区", text(title, R.id.tv_location));
        // After the first page loads, the located city is saved with the code the server returned.
        assertEquals(BEIJING, CitySpHelper.getLocateCity().getCityCode());
    }

    @Test
    public void pullingAPageDownLoadsItsWeatherAgain() {
        CitySpHelper.saveLocateCity("北京市海淀区", BEIJING);
        WeatherHomeFragment tab = openWeatherTab();
        View beijing = page(tab, 0);
        MainLooperWait.until(() -> text(beijing, R.id.city_temperature).equals("21°"));
        // Taken after the first load, so the count below proves that the refresh made exactly one
        // more request.
        int requests = server.requestCount("WeatherForApps/weatherInfo");

        View refresh = beijing.findViewById(R.id.city_refresh);
        // All events share one down time; each event's time runs forward from it.
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Four moves at y = 200, 300, 400 and 500 drag 400 pixels below the press at y = 100, far
        // enough for the tip to ask the user to let go.
        for (int y = 200; y <= 500; y += 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals("松开刷新", text(beijing, PluginResources.IdRes.refresh_tip));
        // Releasing at y = 500 starts the reload; the tip changes once it completes.
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 100, 500, 0));

        MainLooperWait.until(() -> text(beijing, PluginResources.IdRes.refresh_tip).equals("刷新完成"));
        assertEquals(requests + 1, server.requestCount("WeatherForApps/weatherInfo"));
    }

    @Test
    public void aCityTheServerDoesNotKnowAndAFailingServerEachSaySo() {
        // The test expects the server to have no data for 999999999 and to fail the request for
        // 101250101, so each page shows its own message.
        CitySpHelper.saveLocateCity("火星", "999999999");
        CitySpHelper.addCity("长沙", "101250101");
        WeatherHomeFragment tab = openWeatherTab();

        View unknown = page(tab, 0);
        MainLooperWait.until(() -> unknown.findViewById(R.id.city_state).getVisibility() == View.VISIBLE);
        assertEquals("暂无该城市的天气", text(unknown, R.id.city_state));
        View failing = page(tab, 1);
        MainLooperWait.until(() -> failing.findViewById(R.id.city_state).getVisibility() == View.VISIBLE);
        assertEquals("天气获取失败，下拉重试", text(failing, R.id.city_state));
    }

    @Test
    public void offlineTheTabShowsWhatItCachedAndSaysSoForACityWithoutCache() {
        CitySpHelper.saveLocateCity("北京市海淀区", BEIJING);
        View online = page(openWeatherTab(), 0);
        MainLooperWait.until(() -> text(online, R.id.city_temperature).equals("21°"));
        // The cache file must hold this city's weather before the network is cut, or the offline
        // page would have nothing to show.
        MainLooperWait.until(() -> WeatherRepository.getWeatherCacheFile(BEIJING).length() > 0);

        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CitySpHelper.addCity("上海", SHANGHAI);
        // Taken before the tab reopens; the equal count at the end shows that no request was made
        // offline.
        int requests = server.requestCount("WeatherForApps/weatherInfo");
        WeatherHomeFragment tab = openWeatherTab();

        View beijing = page(tab, 0);
        // Beijing's figures come from its cache file; Shanghai has no cache and only shows the
        // state message.
        MainLooperWait.until(() -> text(beijing, R.id.city_temperature).equals("21°"));
        View shanghai = page(tab, 1);
        MainLooperWait.until(() -> shanghai.findViewById(R.id.city_state).getVisibility() == View.VISIBLE);
        assertEquals("网络未连接，暂无天气", text(shanghai, R.id.city_state));
        assertEquals(requests, server.requestCount("WeatherForApps/weatherInfo"));
    }

    @Test
    public void theTitleBarOpensTheCityManagerAndTheSettingsAndACityAddedThereGetsAPage() {
        CitySpHelper.saveLocateCity("北京市海淀区", BEIJING);
        WeatherHomeFragment tab = openWeatherTab();
        View title = tab.getView();
        page(tab, 0);
        // With a single city the page indicator is hidden.
        assertEquals(View.GONE, title.findViewById(R.id.viewpager_indicator).getVisibility());
        ShadowActivity shadow = shadowOf(main);

        title.findViewById(R.id.setting_iv).performClick();
        // Both buttons start their activity for a result, so the intents come from the for-result
        // queue.
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SettingMoreCleanActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("recommend", settings.getStringExtra("from"));

        title.findViewById(R.id.icon_add_city).performClick();
        ShadowActivity.IntentForResult manager = shadow.getNextStartedActivityForResult();
        assertEquals(CityManagerActivity.class.getName(), manager.intent.getComponent().getClassName());
        // Saved before the result is delivered, so whatever the tab reads on RESULT_OK already
        // includes Shanghai.
        CitySpHelper.addCity("上海", SHANGHAI);
        // The result is matched to the intent that started the city manager.
        shadow.receiveResult(manager.intent, android.app.Activity.RESULT_OK, null);

        MainLooperWait.until(() -> title.findViewById(R.id.viewpager_indicator).getVisibility() == View.VISIBLE);
        // The new city brings both the indicator and a second page.
        assertEquals(2, ((ViewPager) title.findViewById(R.id.vp_city_weather)).getAdapter().getCount());
    }
}
