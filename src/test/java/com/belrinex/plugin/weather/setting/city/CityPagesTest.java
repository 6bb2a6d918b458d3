/*
 * Robolectric tests of the city manager page and the add-city page, run against a local weather
 * server loaded from a JSON file. Before each test the network client's base URL is pointed at
 * that server and the plug-in is started. Each test seeds city storage through CitySpHelper, opens
 * the pages the way the weather tab does and drives them with clicks and text input. It then
 * checks the rows shown, the saved cities, the server's request counts and the intents started.
 * Replies arrive off the main thread, so the tests poll with MainLooperWait or settle() before
 * asserting.
 */
package com.belrinex.plugin.weather.setting.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.belrinex.plugin.weather.model.LocationInfo;
import com.belrinex.plugin.weather.setting.city.CitySpHelper.SpCityBean;
import com.gardetro.MainLooperWait;
import com.gardetro.network2.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import weatherservice.WeatherServer;

/** The city manager and the page that adds a city, against the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
public class CityPagesTest {
    /**
     * Serves the weather and city-search replies and counts requests per path; several tests
     * assert on those counts.
     */
    private WeatherServer server;
    private MainActivity main;
    /**
     * The intent the main page used to open the manager, kept so the manager's result can be
     * delivered back to that page.
     */
    private Intent managerIntent;

    @Before
    public void start() throws Exception {
        server = WeatherServer.start(new File("stubs/weatherservice/weatherdata.json"));
        // The system property sends the network client to the local server; stop() clears it so
        // later tests do not inherit the URL.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.getUrl());
        PluginStart.start();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY);
    }

    @Test
    public void managerShowsTheCitiesWeatherReordersDeletesAndLeadsOn() {
        // Storage now holds one located city and two saved ones, so the manager should list three
        // rows with the located city first.
        CitySpHelper.saveLocateCity("北京市海淀区", "101010100");
        CitySpHelper.addCity("上海", "101020100");
        CitySpHelper.addCity("广州", "101280101");

        CityManagerActivity manager = openManager();
        RecyclerView list = manager.findViewById(PluginResources.id.recycler_view);
        MainLooperWait.until(() -> list.getAdapter().getItemCount() == 3);
        // All three cities are fetched with a single multi-city request.
        assertEquals(1, server.requestCount("WeatherForApps/weatherInfoMulti"));
        // The list needs a layout pass before findViewHolderForAdapterPosition can return rows.
        layout(list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(PluginResources.id.ic_location).getVisibility());
        assertEquals("北京市海淀区", text(row(list, 0), PluginResources.id.city_name));
        assertEquals("17°", text(row(list, 1), PluginResources.id.num_weather));

        // a drag of the second saved city onto the first one (the list's move callback) swaps them in storage
        assertTrue(manager.createMoveCallback().onItemMove(
                list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1)));
        // The saved list leaves out the located city, so adapter positions 1 and 2 are saved
        // cities 0 and 1; after the swap their order is 广州, 上海.
        assertEquals(names("广州", "上海"), savedNames());

        // the swipe menu's delete
        ViewGroup rightMenu = row(list, 1).findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right);
        // Row 1 now holds 广州, so deleting it leaves only 上海 saved and two rows (located plus 上海).
        rightMenu.getChildAt(0).performClick();
        assertEquals(names("上海"), savedNames());
        assertEquals(2, list.getAdapter().getItemCount());

        manager.findViewById(PluginResources.id.btn_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(CityLocateActivity.class.getName(), add.intent.getComponent().getClassName());
        // The add page is started for a result with request code 291.
        assertEquals(291, add.requestCode);

        layout(list);
        ((View) row(list, 1).findViewById(PluginResources.id.city_name).getParent()).performClick();
        Intent back = shadowOf(manager).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // no second main page: the one under the manager comes back, and the system finishes the manager above it
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(reuse, back.getFlags() & reuse);
        // the weather tab gets the manager's end (a page the system finishes ends cancelled) and reloads its cities
        shadowOf(main).receiveResult(managerIntent, Activity.RESULT_CANCELED, null);
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("weather").getView()
                .findViewById(com.belrinex.cleanmaster.plugin.clean.R.id.vp_city_weather);
        // The weather pager has reloaded to two pages: the located city plus 上海.
        assertEquals(2, pager.getAdapter().getCount());

        // a saved city swiped away (the list's move callback) leaves storage too
        layout(list);
        // Position 1 is 上海, the last saved city, so storage ends up empty.
        manager.createMoveCallback().onItemDismiss(list.findViewHolderForAdapterPosition(1));
        assertEquals(names(), savedNames());
    }

    @Test
    public void aCityTheServerHasNoWeatherForEmptiesTheList() {
        CitySpHelper.addCity("上海", "101020100");
        CitySpHelper.addCity("火星", "999999999");

        CityManagerActivity manager = openManager();
        // The list never fills here, so the wait is on the request count instead, and settle()
        // then lets the rejected reply arrive.
        MainLooperWait.until(() -> server.requestCount("WeatherForApps/weatherInfoMulti") == 1);
        RecyclerView list = manager.findViewById(PluginResources.id.recycler_view);
        settle();
        // one row came back for two cities: the reply is refused as a whole
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void addingACityLocatesListsTheHotCitiesAndSearchesByName() {
        CityManagerActivity manager = openManager();
        manager.findViewById(PluginResources.id.btn_add).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivityForResult().intent;
        // The add page is built from the exact intent the manager started.
        CityLocateActivity locate = Robolectric.buildActivity(CityLocateActivity.class, intent).setup().get();

        // the stand-in server places this machine in Beijing
        TextView located = locate.findViewById(PluginResources.id.city_locate_tv);
        MainLooperWait.until(() -> "北京市海淀区".contentEquals(located.getText()));
        // Locating also saves the located city with its code.
        assertEquals("101010100", CitySpHelper.getLocateCity().getCityCode());
        RecyclerView hot = locate.findViewById(PluginResources.id.city_grid_rv);
        // The hot-city grid is filled from the server with four entries, Beijing first.
        MainLooperWait.until(() -> hot.getAdapter().getItemCount() == 4);
        layout(hot);
        assertEquals("北京", ((TextView) hot.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        EditText search = findEditText(locate.findViewById(PluginResources.id.city_locate_search));
        // typing: the first letter brings up the results list, each change searches again
        search.setText("广");
        // findViewById returns null until the results list is on the page, so the wait covers both
        // the list appearing and the first search request.
        MainLooperWait.until(() -> results(locate) != null && server.requestCount("WeatherForApps/searchCity") == 1);
        search.setText("广州");
        // Each text change sends one more search: two so far, and the answer for 广州 has one row.
        MainLooperWait.until(() -> server.requestCount("WeatherForApps/searchCity") == 2
                && results(locate).getAdapter().getItemCount() == 1);
        RecyclerView results = results(locate);
        layout(results);
        // Picking the result finishes the page with RESULT_OK, puts the city in the SEARCH_CITY
        // extra and saves it.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(locate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(locate).getResultCode());
        LocationInfo picked = shadowOf(locate).getResultIntent().getParcelableExtra("SEARCH_CITY");
        assertEquals("101280101", picked.getCityCode());
        assertEquals(names("广州"), savedNames());
    }

    @Test
    public void aNameTheServerDoesNotKnowKeepsTheResultsShown() {
        // Built with no intent, that is, not opened from the manager.
        CityLocateActivity locate = Robolectric.buildActivity(CityLocateActivity.class).setup().get();
        EditText search = findEditText(locate.findViewById(PluginResources.id.city_locate_search));
        search.setText("上");
        MainLooperWait.until(() -> results(locate) != null && server.requestCount("WeatherForApps/searchCity") == 1);
        search.setText("上海");
        MainLooperWait.until(() -> server.requestCount("WeatherForApps/searchCity") == 2
                && results(locate).getAdapter().getItemCount() == 1);

        search.setText("上海滩");
        // Third search request; the reply is empty.
        MainLooperWait.until(() -> server.requestCount("WeatherForApps/searchCity") == 3);
        settle();
        // the server knows no such city: the empty answer changes nothing on the page
        RecyclerView results = results(locate);
        // The row from the 上海 search is still there.
        assertEquals(1, results.getAdapter().getItemCount());
        layout(results);
        assertTrue(((TextView) results.findViewHolderForAdapterPosition(0).itemView).getText().toString().contains("上海"));
    }

    /** The city manager as the weather tab opens it (its add-city icon). */
    private CityManagerActivity openManager() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(PluginResources.IdRes.main_tab_bar).findViewWithTag("weather").performClick();
        // 100 ms of main-looper time lets the tab switch finish before the tab's views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View tab = main.getSupportFragmentManager().findFragmentByTag("weather").getView();
        tab.findViewById(com.belrinex.cleanmaster.plugin.clean.R.id.icon_add_city).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // a fragment's request code, in the low 16 bits
        assertEquals(546, opened.requestCode & 0xffff);
        managerIntent = opened.intent;
        // The manager is built from the same intent the main page started.
        return Robolectric.buildActivity(CityManagerActivity.class, opened.intent).setup().get();
    }

    private static RecyclerView results(CityLocateActivity locate) {
        return locate.findViewById(PluginResources.id.city_search_rv);
    }

    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        // Names in storage order, located city excluded, which is how the order checks above read.
        for (SpCityBean city : CitySpHelper.getSavedCities()) {
            names.add(city.getName());
        }
        return names;
    }

    private static List<String> names(String... names) {
        return java.util.Arrays.asList(names);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        // An exact 1080×1600 measure and layout makes a RecyclerView bind the rows that fit, so
        // view holders can be looked up.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    private static EditText findEditText(View view) {
        // Depth-first search: returns the view itself if it is an EditText, otherwise the first
        // match among its children in order, or null.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets a reply the server has sent reach the page. */
    private static void settle() {
        // 20 rounds of a 25 ms real-time pause followed by a main-looper idle give about 500 ms
        // for a reply from the server thread to reach the page.
        for (int i = 0; i < 20; i++) {
            LockSupport.parkNanos(25_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
