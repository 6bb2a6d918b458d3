/*
 * Hosts a weather home screen that pages through cities, with the located city on page 0 and the
 * saved cities after it, and keeps the title text, location icon and page indicator in step with
 * the selected page. onViewCreated wires the views, checks four permission statuses through an
 * AdLoader to show or hide a permission button and a one-time guide, loads the city list and
 * registers with EventBus; onDestroyView unregisters. The permission, settings and city-management
 * activities are started for a result, and their return reloads the cities. On first layout a
 * footer view may be added to the ad container; its visible rectangle drives a FooterStateEvent
 * and a switch between two title bars, while TitleColorEvent and LocationUpdateEvent recolor the
 * title bar and refresh the city name.
 */
package com.belrinex.plugin.weather.homepage;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.permission.core.AdLoader;
import com.gardetro.cleanmaster.CleanFragment;
import com.gardetro.cleanmaster.batterymaster.ui.SelectActivity;
import com.gardetro.cleanmaster.ui.SettingMoreCleanActivity;
import com.gardetro.cleanmaster.ui.UnopenPermissActivity;
import com.gardetro.cleanmaster.utils.ActivityHelper;
import com.gardetro.cleanmaster.utils.AppConfig;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.cleanmaster.utils.StringMapper;
import com.gardetro.common.SpUtils;
import com.belrinex.cleanmaster.plugin.clean.R;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.main.indicator.IndicatorView;
import com.belrinex.cleanmaster.plugin.clean.ui.fragment.BaseFragment;
import com.belrinex.cleanmaster.plugin.clean.utils.ResultParser;
import com.belrinex.cleanmaster.plugin.clean.utils.StatusChecker;
import com.belrinex.plugin.weather.event.BackToWeatherEvent;
import com.belrinex.plugin.weather.event.FooterStateEvent;
import com.belrinex.plugin.weather.event.LocationUpdateEvent;
import com.belrinex.plugin.weather.event.TitleColorEvent;
import com.belrinex.plugin.weather.homepage.view.WeatherFooterView;
import com.belrinex.plugin.weather.setting.city.CityManagerActivity;
import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.belrinex.plugin.weather.widget.LockableNestedScrollerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherHomeFragment extends BaseFragment implements View.OnClickListener, WeatherFooterView.FooterViewLayoutListener {

    /**
     * Attaches an empty arguments Bundle, so getArguments() returns non-null even though nothing
     * reads a key from it here.
     */
    public static WeatherHomeFragment newInstance() {
        WeatherHomeFragment fragment = new WeatherHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private ViewPager cityPager;
    private IndicatorView indicator;
    private CityPagerAdapter cityAdapter;

    /**
     * Index of the selected pager page; LocationUpdateEvent handling reads it to find the city now
     * on screen.
     */
    private int currentPage = 0;
    private PageChangeListener pageListener = new PageChangeListener();
    private StringMapper weatherHelper = new StringMapper();
    private View permissionButton;//标题栏权限的按钮
    private FrameLayout guideView;//权限引导部分的view
    private AdLoader adLoader;
    private TextView locationText;//定位到得城市名
    private View titleBar, titleLayout;
    /**
     * Starts true and is flipped only on footer visibility transitions, so each FooterStateEvent
     * marks a change, never a repeat.
     */
    private boolean footerExpanded = true;
    private ViewGroup adContainer;
    private LockableNestedScrollerView scrollView;
    /**
     * When true, no footer view is built on first layout, so onFooterViewLayout is never called
     * and the title bar never switches to mode 1 from scrolling.
     */
    private boolean newsTabEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance rather than per view, so the same adapter is handed to
        // the new ViewPager if the view is recreated.
        cityAdapter = new CityPagerAdapter(getChildFragmentManager());
    }

    /**
     * Keeps the delayed ActivityHelper call to the first entry, unless
     * SelectActivity.pendingLaunch asks for one more run.
     */
    boolean hasShown = false;

    @Override
    public void reportEnter() {
        super.reportEnter();
        // Clearing pendingLaunch here makes each request to rerun honored once.
        if(!hasShown || SelectActivity.pendingLaunch){
            hasShown = true;
            SelectActivity.pendingLaunch = false;
            // Delay in milliseconds: 100 when AppConfig.appMode is 1, otherwise 0, which still
            // defers the call to a later message on this thread's looper.
            int updata=0;
            if(AppConfig.appMode==1){
                updata=100;
            }
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    // The fragment may have been detached by the time the Runnable runs, so a null
                    // activity skips the call.
                    FragmentActivity activity = getActivity();
                    if(activity!=null){
                        ActivityHelper.initActivity(activity);
                    }
                }
            }, updata);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityPager = view.findViewById(R.id.vp_city_weather);
        cityPager.setAdapter(cityAdapter);
        cityPager.addOnPageChangeListener(pageListener);
        view.findViewById(R.id.icon_add_city).setOnClickListener(this);
        locationText = view.findViewById(R.id.tv_location);
        locationText.setOnClickListener(this);
        view.findViewById(R.id.setting_iv).setOnClickListener(this);
        permissionButton = view.findViewById(R.id.permission_iv);
        permissionButton.setOnClickListener(this);
        guideView = view.findViewById(R.id.fl_guide);
        titleBar = view.findViewById(R.id.cl_title);
        indicator = view.findViewById(R.id.viewpager_indicator);
        indicator.setViewPager(cityPager);
        titleLayout = findView(R.id.rl_title);
        adContainer = (ViewGroup) findView(R.id.weather_ad_container);
        scrollView = (LockableNestedScrollerView) findView(R.id.scroll_weather);
        AppCompatButton back = (AppCompatButton) findView(R.id.header_back_to_weather);
        back.setOnClickListener(this);

        // Read before the layout listener runs, since that listener decides from it whether to
        // build the footer.
        newsTabEnabled = StatusChecker.isEnabled(getContext(), "weather_tab_news_child");
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Makes the city pager as tall as the whole fragment view, so the scroll view's
                // content extends a full screen below it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, v.getHeight());
                cityPager.setLayoutParams(params);
                if (!newsTabEnabled) {
                    WeatherFooterView footView = new WeatherFooterView(v.getContext());
                    // The footer fills the screen below the title bar; for example a 1920 px view
                    // with a 168 px title bar gives a 1752 px footer.
                    int footerHeight = v.getHeight() - titleBar.getHeight();
                    ViewGroup.LayoutParams footLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
                    adContainer.addView(footView, footLayoutParams);
                    scrollView.setOnScrollChangeListener(footView);
                    footView.setOnFootViewLayoutListener(WeatherHomeFragment.this::onFooterViewLayout);
                }
                // Removing the listener after the first pass means the footer is added once, not
                // on every later layout change.
                v.removeOnLayoutChangeListener(this);
            }
        });
        // Must run after the views above are found, because checkPermissionState toggles
        // permissionButton and guideView and refreshCities needs the pager and indicator.
        checkPermissionState();
        refreshCities();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so events are not delivered to a fragment
        // without views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Any exception is swallowed, including when adLoader was never created or its receiver
        // was not registered with this activity.
        try {
            if(getActivity()!=null)getActivity().unregisterReceiver(adLoader.broadcastReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the request code used for the permission and settings screens and 546 for the city
        // manager, so returning from any of them reloads the city pages.
        if (requestCode == 6 || requestCode == 546) {
            refreshCities();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            StatsReporter.reportWeatherHomepage("show");
        }
    }

    private void checkPermissionState() {
        try {
            // Results from AdLoader are mapped through the StringMapper and passed on to
            // ResultParser; this fragment keeps nothing from them.
            AdLoader.OnResultListener adLoadListener = new AdLoader.OnResultListener() {
                @Override
                public void onResult(int taskId, int type, String param) {
                    ResultParser.handle(weatherHelper.map(param));
                }
            };
            // Created once and reused; onDestroy later reads its broadcastReceiver.
            if (adLoader == null) {
                adLoader = new AdLoader(getActivity(), false, null, null, adLoadListener, null, null);
            }
            //只有24,5,11和28都打开才去掉引导
            int killAppState = adLoader.getStatus(11);
            // Each status is reported with its numeric id and value, both as strings.
            StatsReporter.reportQxZt(getActivity(), "11", "" + killAppState);
            int notificationState = adLoader.getStatus(5);
            StatsReporter.reportQxZt(getActivity(), "5", "" + notificationState);
            int notificationListenerState = adLoader.getStatus(28);
            StatsReporter.reportQxZt(getActivity(), "28", "" + notificationListenerState);
            int usageStatsState = adLoader.getStatus(24);
            StatsReporter.reportQxZt(getActivity(), "24", "" + usageStatsState);

            // The button hides only when all four statuses have a non-zero level; a zero level for
            // any one keeps it visible.
            if (CleanFragment.getStatusLevel(killAppState) != 0 && CleanFragment.getStatusLevel(notificationState) != 0
                    && CleanFragment.getStatusLevel(notificationListenerState) != 0 && CleanFragment.getStatusLevel(usageStatsState) != 0) {
                permissionButton.setVisibility(View.GONE);
            } else {
                // The guide shows only if SP_FIRST_INTO is stored as true, and it is reset to
                // false at once, so it appears at most once; with nothing stored the default false
                // keeps it hidden.
                boolean isFirstInto = (Boolean) SpUtils.get(getContext(), "SP_FIRST_INTO", false);
                if (isFirstInto) {
                    SpUtils.put(getContext(), "SP_FIRST_INTO", false);
                    guideView.setVisibility(View.VISIBLE);
                }
                permissionButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCities() {
        // A null list is swapped for an empty one, leaving just the location page, so getCount
        // returns 1.
        List<CitySpHelper.SpCityBean> cities = CitySpHelper.getCities();
        if (cities == null)
            cities = new ArrayList<>(2);
        cityAdapter.setCities(cities);
        // Always returns to the location page after a reload.
        cityPager.setCurrentItem(0);
        // Posted so the indicator and title update after the pager has taken in the adapter's new
        // data.
        cityPager.post(this::updateIndicator);
    }

    private void updateIndicator() {
        // With one page, only the location page, the indicator is hidden.
        if (cityAdapter.getCount() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(cityPager);
        }
        // Called directly because setCurrentItem(0) does not report a selection when page 0 is
        // already current, yet the title must follow the reloaded data.
        pageListener.onPageSelected(0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Dismissing the guide here means a tap on the button also closes the one-time guide.
        if (i == R.id.permission_iv) {
            StatsReporter.reportWeatherHomepage("warn_click");
            StatsReporter.reportRecommend(getActivity(), "warn_click");
            guideView.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), UnopenPermissActivity.class);
            startActivityForResult(intent, 6);
        } else if (i == R.id.setting_iv) {
            StatsReporter.reportWeatherHomepage("set_click");
            StatsReporter.reportRecommend(getActivity(), "set_click");
            Intent intent = new Intent(getActivity(), SettingMoreCleanActivity.class);
            intent.putExtra("from", "recommend");
            // Shares request code 6 with the permission screen, so both trigger the same reload in
            // onActivityResult.
            startActivityForResult(intent, 6);
        } else if (i == R.id.icon_add_city) {
            com.qihoo.a.g.a("recommend_citysec_click");
            Intent intent = new Intent(getActivity(), CityManagerActivity.class);
            startActivityForResult(intent, 546);
        } else if (i == R.id.tv_location) {
            // Only reports the tap; no screen is opened.
            StatsReporter.reportWeatherHomepage("location_click");
        } else if (i == R.id.header_back_to_weather) {
            // Re-enabling scrolling and returning to the top undoes the state reached when the
            // footer fills the screen, then mode 0 restores the city title bar.
            if (scrollView != null) {
                scrollView.setScrollerEnable(true);
                scrollView.smoothScrollTo(0, 0);
            }
            setTitleMode(0);
        }
    }

    /**
     * 标题栏颜色及定位城市名的更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMainThread(Object o) {
        if (o instanceof TitleColorEvent) {
            TitleColorEvent event = (TitleColorEvent) o;
            // Event alpha is a fraction scaled to 0..255 black; for example 0.5 gives (int) 127.5
            // = 127.
            int color = Color.argb((int) (event.getAlpha() * 0xFF), 0, 0, 0);
            String tag = event.getTag();
            // Tags are compared by reference; a matching tag or the first event sets the color
            // directly, while a different tag animates from the current color.
            if (titleBar.getTag() == tag || titleBar.getTag() == null) {
                titleBar.setBackgroundColor(color);
            } else {
                // If the background is not a plain color, no color change or scroll happens for
                // this event, but the tag is still stored.
                if (titleBar.getBackground() instanceof ColorDrawable) {
                    int start = ((ColorDrawable) titleBar.getBackground()).getColor();
                    ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), start, color);
                    animator.setDuration(200);
                    animator.addUpdateListener(this::updateTitleColor);
                    animator.start();
                    // Switching to another tag's source also resets the scroll view to the top.
                    scrollView.scrollTo(0, 0);
                }
            }
            // Stored so the next event can tell whether it comes from the same source.
            titleBar.setTag(tag);
        } else if (o instanceof LocationUpdateEvent) {
            // A null city, such as a page index beyond the list, leaves the title text unchanged.
            CitySpHelper.SpCityBean cityAt = cityAdapter.getCityAt(currentPage);
            if (cityAt != null) {
                String cityName = cityAt.getName();
                if (!TextUtils.isEmpty(cityName)) {
                    updateLocationText(cityName);
                } else {
                    String location = (String) SpUtils.get(getContext(), "SP_LOCATION_DETAIL", "");
                    if (!TextUtils.isEmpty(location)) {
                        updateLocationText(location);
                    } else {
                        updateLocationText(cityName);
                    }
                }
            }
        }
    }

    /**
     * Applies each animated ArgbEvaluator frame, so the title bar fades between the two colors
     * over 200 ms.
     */
    private void updateTitleColor(ValueAnimator animator) {
        titleBar.setBackgroundColor((Integer) animator.getAnimatedValue());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void updateLocationText(String location) {
        // Skips text updates once the host activity is gone or finishing, since events and posted
        // calls can arrive late.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (!TextUtils.isEmpty(location)) {
            locationText.setText(location);
        } else {
            locationText.setText(R.string.city_locating);
        }
    }

    @Override
    public void onFooterViewLayout(View footView, Rect rect) {
        // A rect with top 0 flips the flag to false once; a full-height rect, meaning the whole
        // footer is visible, also switches to the rl_title bar.
        if (rect.top == 0) {
            if (footerExpanded) {
                footerExpanded = !footerExpanded;
                EventBus.getDefault().post(new FooterStateEvent(footerExpanded));
            }
            boolean fullExpanded = rect.height() == footView.getHeight();
            if (fullExpanded) {
                setTitleMode(1);
            }
        } else if (!footerExpanded) {
            footerExpanded = !footerExpanded;
            EventBus.getDefault().post(new FooterStateEvent(footerExpanded));
        }
    }

    /**
     * 0:显示城市标题栏 1:显示 rl_title 标题栏
     */
    private void setTitleMode(int titleMode) {
        // Any value other than 0 shows the rl_title bar; only mode 0 posts BackToWeatherEvent.
        if (titleMode == 0) {
            EventBus.getDefault().post(new BackToWeatherEvent());
            titleBar.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Recorded before the lookup, so later location events read the page now in view even
            // when it has no city.
            currentPage = position;
            CitySpHelper.SpCityBean cityAt = cityAdapter.getCityAt(position);
            if (cityAt != null) {
                updateLocationText(cityAt.getName());
                // Only the located city gets the white location icon at the end of the text; other
                // cities have all compound drawables cleared.
                if (cityAt.isLocate()) {
                    if (getActivity() != null)
                        locationText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_location_white), null);
                } else {
                    locationText.setCompoundDrawables(null, null, null, null);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Page 0 is always the located city and page n is saved city n-1, so with two saved cities
     * there are three pages.
     */
    static class CityPagerAdapter extends FragmentPagerAdapter {

        public CityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns a fresh fragment with no city; the city is handed over in instantiateItem
         * instead.
         */
        @Override
        public Fragment getItem(int position) {
            return CityWeatherFragment.newInstance();
        }

        private List<CitySpHelper.SpCityBean> cities;

        public void setCities(List<CitySpHelper.SpCityBean> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super.instantiateItem may return an existing fragment from the FragmentManager, so
            // the city is pushed on every call, not only when getItem creates one.
            CityWeatherFragment fragment = (CityWeatherFragment) super.instantiateItem(container, position);
            CitySpHelper.SpCityBean city = getCityAt(position);
            if (city != null)
                fragment.updateCity(city.getName(), city.getCityCode(), city.isLocate());
            return fragment;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged re-instantiate all pages, so
         * instantiateItem hands each fragment its current city.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Counts one page for the location city plus one per saved city.
            return cities != null ? 1 + cities.size() : 1;
        }

        /**
         * Position 0 asks CitySpHelper for the location city; otherwise position 2 with three
         * saved cities returns cities.get(1), and an index past the list returns null.
         */
        public CitySpHelper.SpCityBean getCityAt(int position) {
            if (position == 0) {
                return CitySpHelper.getLocationCity();
            } else {
                position = position - 1;
                if (cities != null && position < cities.size()) {
                    return cities.get(position);
                }
            }
            return null;
        }
    }

    @Override
    protected String getStatsPageId() {
        // Tracking stays on while no page id is supplied.
        return null;
    }

    @Override
    protected boolean shouldTrackStats() {
        return true;
    }
}
