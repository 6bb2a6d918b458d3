/*
 * A page shows weather for the city code set through updateCity. load() chooses the path: a known
 * code fetches weather, the located page with no code first locates, otherwise it shows an
 * unknown-city state. Each async reply is dropped when the fragment is detached, or when the code
 * it was asked for is no longer the page's. show and showState end pull-to-refresh. Scroll
 * position becomes a 0–1 title shade, posted on the EventBus with this page's tag.
 */
package com.belrinex.plugin.weather.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrinex.cleanmaster.plugin.clean.R;
import com.belrinex.cleanmaster.plugin.clean.ad.DefaultFeedAdCallback;
import com.belrinex.plugin.weather.event.CityChangedEvent;
import com.belrinex.plugin.weather.event.LocationUpdateEvent;
import com.belrinex.plugin.weather.event.TitleColorEvent;
import com.belrinex.plugin.weather.homepage.view.FifteenDayAdapter;
import com.belrinex.plugin.weather.homepage.view.ScarecrowConversationView;
import com.belrinex.plugin.weather.homepage.view.TwoRowsWeatherView;
import com.belrinex.plugin.weather.homepage.view.WeatherListAdapter;
import com.belrinex.plugin.weather.homepage.view._24HourAdapter;
import com.belrinex.plugin.weather.model.Callback;
import com.belrinex.plugin.weather.model.LocationInfo;
import com.belrinex.plugin.weather.model.LocationPackage;
import com.belrinex.plugin.weather.model.WeatherInfo;
import com.belrinex.plugin.weather.model.WeatherInfoPackage;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.belrinex.plugin.weather.model.calendar.CalendarInfo;
import com.belrinex.plugin.weather.model.calendar.CalendarInfoPackage;
import com.belrinex.plugin.weather.net.request.WeatherRequest;
import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.belrinex.plugin.weather.widget.WeatherHeaderView;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.provider.AdInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One page of the weather tab: a city's weather now, today and tomorrow, the coming hours and
 * days, its air, the lunar date and a feed ad, from the weather server (or, offline, from the
 * city's cache). The located city's page first finds the place when it has none yet. Pulling the
 * page down loads it again. As it scrolls, it tells the tab how dark the title bar over it is.
 */
public class CityWeatherFragment extends Fragment {
    /**
     * Ad scene passed to AdManager2.loadAd for the feed ad under the page.
     */
    private static final String AD_SCENE = "weather_main";
    /**
     * Scroll distance in dp over which the title goes from clear to fully dark. At density 2 that
     * is 400 px: scrollY 100 gives 0.25, and 400 or more gives 1.
     */
    private static final int TITLE_FADE_DP = 200;

    /** Tells this page's title colour events from other pages' (the tab compares tags by identity). */
    private final String pageTag = new String("city_page");

    /**
     * Null or empty until set by updateCity or by a successful locateCity.
     */
    private String cityCode;
    /**
     * Marks the located city's page; with no code yet, load() locates instead of showing the
     * unknown-city state.
     */
    private boolean locate;

    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private TextView temperatureView, weatherNameView, rangeView, lunarView, stateView;
    private ImageView weatherIconView;
    private ScarecrowConversationView airView;
    private LinearLayout twoDaysLayout;
    private ViewGroup adContainer;
    private _24HourAdapter hourAdapter;
    private FifteenDayAdapter dayAdapter;
    private WeatherListAdapter listAdapter;

    /**
     * Takes no arguments; the city is given later through updateCity.
     */
    public static Fragment newInstance() {
        return new CityWeatherFragment();
    }

    /**
     * The address of a weather's icon: the icon the server sent with it (one per weather, so the
     * name and size pick nothing more); null when it sent none.
     */
    public static String getWeatherIconUrl(String weatherName, int size, String icon) {
        // An empty icon counts as none; weatherName and size are not used.
        return TextUtils.isEmpty(icon) ? null : icon;
    }

    /**
     * Returns the same result as getWeatherIconUrl.
     */
    public static String getWeatherIcon(String weatherName, int size, String icon) {
        return getWeatherIconUrl(weatherName, size, icon);
    }

    /** The city this page shows; a new city is loaded at once when the page is on screen. */
    public void updateCity(String name, String code, boolean isLocate) {
        // TextUtils.equals treats two nulls as equal. Keeping the same code but flipping the
        // locate flag still counts as a change.
        boolean changed = !TextUtils.equals(code, cityCode) || isLocate != locate;
        cityCode = code;
        locate = isLocate;
        // Before the view exists only the fields change; the load() in onViewCreated then uses
        // them.
        if (changed && getView() != null) {
            load();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.city_refresh);
        scrollView = view.findViewById(R.id.city_scroll);
        temperatureView = view.findViewById(R.id.city_temperature);
        weatherNameView = view.findViewById(R.id.city_weather_name);
        rangeView = view.findViewById(R.id.city_temperature_range);
        weatherIconView = view.findViewById(R.id.city_weather_icon);
        lunarView = view.findViewById(R.id.city_lunar);
        stateView = view.findViewById(R.id.city_state);
        airView = view.findViewById(R.id.city_air);
        twoDaysLayout = view.findViewById(R.id.city_two_days);
        adContainer = view.findViewById(R.id.city_ad_container);

        hourAdapter = new _24HourAdapter(getContext());
        dayAdapter = new FifteenDayAdapter(getContext());
        listAdapter = new WeatherListAdapter();
        // The lists sit inside the NestedScrollView, so setUpList turns their own nested scrolling
        // off and the outer view does all the scrolling.
        setUpList(view.findViewById(R.id.city_hours), hourAdapter, LinearLayoutManager.HORIZONTAL);
        setUpList(view.findViewById(R.id.city_days), dayAdapter, LinearLayoutManager.HORIZONTAL);
        setUpList(view.findViewById(R.id.city_day_list), listAdapter, LinearLayoutManager.VERTICAL);

        refreshLayout.setRefreshHeader(new WeatherHeaderView(getContext()));
        // Pull-to-refresh reruns load(); show or showState ends the refresh animation.
        refreshLayout.setOnRefreshListener(layout -> load());
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> postTitleColor());

        // Weather, lunar date and ad are three separate requests, and each fills its own views
        // when it answers.
        load();
        loadLunarDate();
        loadAd();
        // Only the page the user sees posts its shade at creation, so a page built off screen by
        // the pager doesn't change the title.
        if (getUserVisibleHint()) {
            postTitleColor();
        }
    }

    private void setUpList(RecyclerView list, RecyclerView.Adapter<?> adapter, int orientation) {
        list.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // the title bar takes the shade of the page now shown
        if (isVisibleToUser && scrollView != null) {
            postTitleColor();
        }
    }

    private void postTitleColor() {
        float fade = TITLE_FADE_DP * getResources().getDisplayMetrics().density;
        // Clamped at 1 beyond the fade distance; the tab tells pages apart by the pageTag object.
        EventBus.getDefault().post(new TitleColorEvent(Math.min(1f, scrollView.getScrollY() / fade), pageTag));
    }

    private void load() {
        // A known code always wins; locating happens only for the located page while it has no
        // code.
        if (!TextUtils.isEmpty(cityCode)) {
            loadWeather();
        } else if (locate) {
            locateCity();
        } else {
            showState(R.string.weather_state_unknown_city);
        }
    }

    /** Finds the place, stores it as the located city, tells the tab, then loads its weather. */
    private void locateCity() {
        WeatherRepository.getInstance().createLocationRequest(null, null).enqueue(new Callback<LocationPackage>() {
            @Override
            public void onResponse(Call<LocationPackage> call, Response<LocationPackage> response) {
                LocationInfo info = response.body() == null ? null : response.body().getLocationInfo();
                // Drops the result if the page is detached, is no longer the located page, or got
                // a code meanwhile (for example through updateCity), so a late location doesn't
                // overwrite it.
                if (!isAdded() || !locate || !TextUtils.isEmpty(cityCode)) {
                    return;
                }
                if (info == null || info.getArea() == null || TextUtils.isEmpty(info.getCityCode())) {
                    showState(R.string.weather_state_locate_failed);
                    return;
                }
                // The area detail is stored as the city's name along with its code, before the tab
                // is told and the weather is loaded.
                CitySpHelper.saveLocateCity(info.getArea().getDetail(), info.getCityCode());
                cityCode = info.getCityCode();
                EventBus.getDefault().post(new LocationUpdateEvent());
                loadWeather();
            }

            @Override
            public void onFailure(Call<LocationPackage> call, Throwable t) {
                // A failed locate shows the failure only while the page still has no city.
                if (isAdded() && TextUtils.isEmpty(cityCode)) {
                    showState(R.string.weather_state_locate_failed);
                }
            }
        });
    }

    /**
     * The city's weather from the server; offline the repository answers from the city's cache.
     * What the server sends is cached for the next time offline; the selected city's weather is
     * told to the app's other weather users (the persistent notification).
     */
    private void loadWeather() {
        // The code is captured so that a reply for an earlier city is ignored once updateCity has
        // moved the page on (checked in both callbacks).
        final String code = cityCode;
        Call<WeatherInfoPackage> call = WeatherRepository.getInstance().fetchWeatherInfo(code);
        // The repository hands back a WeatherRequest when answering from the cache; this is how
        // the offline case is told apart.
        final boolean offline = call instanceof WeatherRequest;
        call.enqueue(new Callback<WeatherInfoPackage>() {
            @Override
            public void onResponse(Call<WeatherInfoPackage> call, Response<WeatherInfoPackage> response) {
                if (!isAdded() || !TextUtils.equals(code, cityCode)) {
                    return;
                }
                // Retrofit gives a null body for a non-2xx reply, so HTTP errors also reach the
                // info == null branch. There the choice is: offline first, then a 2xx reply means
                // an unknown city, else an error.
                WeatherInfoPackage wip = response.body();
                WeatherInfo info = wip == null ? null : wip.getWeatherInfo();
                if (info == null) {
                    // a reply without weather: the server doesn't know the city, or it failed
                    showState(offline ? R.string.weather_state_offline
                            : response.isSuccessful() ? R.string.weather_state_unknown_city : R.string.weather_state_error);
                    StatsReporter.reportNoWeather("noweather", "weather_empty");
                    return;
                }
                // Only server replies are written to the cache; a reply read from the cache is not
                // written back.
                if (!offline) {
                    WeatherRepository.saveWeatherInfo(code, wip);
                }
                show(info);
                // Only the selected city's page posts the event; other cities' pages just show
                // their weather.
                if (TextUtils.equals(code, CitySpHelper.getInstance().getCityCode())) {
                    EventBus.getDefault().post(new CityChangedEvent(CityWeatherFragment.class, code, info));
                }
            }

            @Override
            public void onFailure(Call<WeatherInfoPackage> call, Throwable t) {
                if (isAdded() && TextUtils.equals(code, cityCode)) {
                    // Same choice as for an empty reply, except a failed call never means an
                    // unknown city.
                    showState(offline ? R.string.weather_state_offline : R.string.weather_state_error);
                    StatsReporter.reportNoWeather("noweather", "weather_fail");
                }
            }
        });
    }

    private void showState(int text) {
        // Both showState and show end the refresh animation, so every finished load stops the
        // pull-to-refresh header.
        refreshLayout.finishRefresh();
        stateView.setText(text);
        stateView.setVisibility(View.VISIBLE);
    }

    private void show(WeatherInfo info) {
        refreshLayout.finishRefresh();
        stateView.setVisibility(View.GONE);
        WeatherInfo.Real real = info.getReal();
        if (real != null) {
            // A null symbol adds nothing: 25 with "°" shows "25°", and with no symbol just "25".
            temperatureView.setText(real.getTemperature() + (real.getSymbol() == null ? "" : real.getSymbol()));
            weatherNameView.setText(real.getWeatherName());
            WeatherInfo.TemperatureRange range = real.getTemperatureRange();
            if (range != null) {
                String symbol = range.getTemperatureSymbol() == null ? "" : range.getTemperatureSymbol();
                // Night first: night 18, day 27 and "℃" give "18~27℃".
                rangeView.setText(range.getNight() + "~" + range.getDay() + symbol);
            }
            String icon = getWeatherIconUrl(real.getWeatherName(), 1, real.getIcon());
            // With no icon, the image from an earlier load stays.
            if (icon != null) {
                Glide.with(this).load(icon).into(weatherIconView);
            }
        }
        airView.setConversation(info.getAir() == null || TextUtils.isEmpty(info.getAir().getTip())
                ? null : "空气质量 " + info.getAir().getTip());

        // Cleared on each show so reloads don't stack; at most two days are shown, each given
        // equal width by weight 1.
        twoDaysLayout.removeAllViews();
        List<WeatherInfo.Recent2Days> twoDays = info.getRecent2Days();
        if (twoDays != null) {
            for (int i = 0; i < twoDays.size() && i < 2; i++) {
                TwoRowsWeatherView dayView = new TwoRowsWeatherView(getContext());
                dayView.setDays(twoDays.get(i));
                twoDaysLayout.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // The same recent list feeds both the horizontal day strip and the vertical day list.
        hourAdapter.setHours(info.getRecentHour());
        dayAdapter.setRecents(info.getRecent());
        listAdapter.setRecents(info.getRecent());
    }

    /** Today in the lunar calendar. */
    private void loadLunarDate() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March (2) is sent as 3.
        WeatherRepository.getInstance().fetchCalendarInfo(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)).enqueue(new Callback<CalendarInfoPackage>() {
            @Override
            public void onResponse(Call<CalendarInfoPackage> call, Response<CalendarInfoPackage> response) {
                CalendarInfoPackage cip = response.body();
                CalendarInfo.LunarInfo lunar = cip == null || cip.getCalendarInfo() == null
                        ? null : cip.getCalendarInfo().getCurrent();
                // An empty reply or a failure leaves the lunar line as it was.
                if (isAdded() && lunar != null) {
                    lunarView.setText(lunar.getDate() + " " + lunar.getSubDate());
                }
            }

            @Override
            public void onFailure(Call<CalendarInfoPackage> call, Throwable t) {
            }
        });
    }

    private void loadAd() {
        AdManager2.loadAd(getContext(), AD_SCENE, new DefaultFeedAdCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<View> views) {
                // The default callback's handling runs first, then the view is placed.
                super.onAdLoaded(adInfo, views);
                // Only the first view is used, and it replaces any ad shown before.
                if (isAdded() && views != null && !views.isEmpty()) {
                    adContainer.removeAllViews();
                    adContainer.addView(views.get(0));
                }
            }
        }, new AdInteractionListener() {
        }, null);
    }
}
