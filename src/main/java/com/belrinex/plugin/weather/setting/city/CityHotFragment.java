/*
 * Shows a three-column grid of hot cities above the device's located city, and returns a tapped
 * hot city to the hosting activity as its result. When the view is created with no names held, it
 * asks WeatherRepository for the cached hot-city list. It shows the cache if it is fresh; if the
 * cache is stale or cannot be read, loadHotCities fetches the list from the network, caches it and
 * shows it. showHotCities fills cityNames (what the adapter draws) and locations in the same
 * order, so one grid position indexes both lists. In parallel a location request shows the current
 * area and stores it through CitySpHelper.saveLocateCity.
 */
package com.belrinex.plugin.weather.setting.city;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.util.DensityUtil;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.fragment.BaseFragment;
import com.belrinex.plugin.weather.model.CityCacheEntry;
import com.belrinex.plugin.weather.model.CityItem;
import com.belrinex.plugin.weather.model.HotCityResponse;
import com.belrinex.plugin.weather.model.LocationInfo;
import com.belrinex.plugin.weather.model.LocationPackage;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.belrinex.plugin.weather.setting.city.adapter.CityHotAdapter;
import com.qihoo.stat.StatAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 热门城市
 */

public class CityHotFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView cityNameView;

    private CityHotAdapter adapter;
    /**
     * Handed to the adapter once in onViewCreated and then appended to by showHotCities before
     * notifyDataSetChanged, so it must stay index-aligned with locations.
     */
    private List<String> cityNames = new ArrayList<>();
    /**
     * Stays null until hot cities are shown, and onCityClick ignores taps while it is null.
     */
    private List<CityItem> locations;

    @Override
    protected boolean shouldTrackStats() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(PluginResources.layout.fragment_weather_city_locate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(PluginResources.id.city_grid_rv);
        cityNameView = view.findViewById(PluginResources.id.city_locate_tv);

        // The adapter reports only the tapped view and position; onCityClick maps that position
        // back to both lists.
        adapter = new CityHotAdapter(getActivity(), (v, position) -> onCityClick(v, position));
        adapter.setData(cityNames);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view,
                    RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 4dp on both sides and 8dp below, so neighbouring cells end up 8dp
                // apart horizontally.
                outRect.left = DensityUtil.dip2px(getActivity(), 4.0F);
                outRect.right = DensityUtil.dip2px(getActivity(), 4.0F);
                outRect.bottom = DensityUtil.dip2px(getActivity(), 8.0F);
            }
        });

        recyclerView.setAdapter(adapter);

        // The same fragment instance is re-attached by CityLocateActivity, so its view can be
        // rebuilt while cityNames still holds names. Skipping the load then keeps showHotCities,
        // which only appends, from adding every name a second time.
        if (cityNames.size() == 0) {
            WeatherRepository.loadHotCityList(new WeatherRepository.Callback() {
                @Override public void onSuccess(CityCacheEntry entry) {
                    if (entry.isExpired(86400000L)) {
                        // 缓存超过24小时则重新请求
                        loadHotCities();
                    } else {
                        // A fresh entry that is not a HotCityResponse shows nothing and starts no
                        // network fetch.
                        if (entry instanceof HotCityResponse) {
                            showHotCities(((HotCityResponse) entry).getCities());
                        }
                    }
                }
                // Failing to read the cache falls back to the network request.
                @Override public void onError() {
                    loadHotCities();
                }
            });
        }

        // 获取当前城市
        WeatherRepository.getInstance().createLocationRequest(null, null)
                .enqueue(new com.belrinex.plugin.weather.model.Callback<LocationPackage>() {
                    @Override
                    public void onResponse(retrofit2.Call<LocationPackage> call,
                            Response<LocationPackage> response) {
                        // A missing body or location info shows "获取失败". A present location whose
                        // area is null leaves the text unchanged and saves nothing.
                        if (response.body() == null
                                || response.body().getLocationInfo() == null) {
                            cityNameView.setText("获取失败");
                            return;
                        }
                        LocationInfo.AreaBean areaBean = response.body()
                                .getLocationInfo().getArea();
                        if (areaBean != null) {
                            cityNameView.setText(areaBean.getDetail());
                            // The area detail is stored as the name together with the city code.
                            // CityManagerActivity.loadCities reads it back through getLocateCity
                            // and lists it first.
                            CitySpHelper.saveLocateCity(areaBean.getDetail(),
                                    response.body().getLocationInfo().getCityCode());
                        }

                    }

                    @Override
                    public void onFailure(retrofit2.Call<LocationPackage> call, Throwable t) {
                        cityNameView.setText("获取失败");
                    }
                });
    }

    /**
     * 点击item响应事件
     *
     * @param view             view
     * @param position         position
     */
    private void onCityClick(View view, int position) {
        if (locations == null) return;
        // Guards against a tap that arrives before the data or beyond the known cities.
        if (position >= locations.size()) return;
        CitySpHelper.addCity(cityNames.get(position), locations.get(position).getCityCode());

        // 设置当前被选中的城市，并退回上个页面
        Intent intent = new Intent();
        // Builds a LocationInfo holding only the city code, with the city name placed in the
        // area's country field. CitySearchFragment reads a search result's name from that same
        // field when saving.
        LocationInfo info = new LocationInfo();
        info.setCityCode(locations.get(position).getCityCode());
        LocationInfo.AreaBean area = new LocationInfo.AreaBean();
        area.setCountry(locations.get(position).getName());
        info.setArea(area);
        intent.putExtra("SEARCH_CITY", (Parcelable) info);
        // CityManagerActivity starts this screen with request code 291 and reloads its list when
        // it receives RESULT_OK for that code.
        getActivity().setResult(Activity.RESULT_OK, intent);

        // 上传统计
        reportHotClick(cityNames.get(position));

        getActivity().finish();
    }

    /**
     * Sends the "citysec_hot_click" event with the current page, the previous page and the tapped
     * city name under "attr".
     */
    private void reportHotClick(String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("curpage", StatAgent.getCurPage());
        params.put("prepage", StatAgent.getPrePage());
        params.put("attr", name);
        StatAgent.onEvent("citysec_hot_click", params);
    }

    private void loadHotCities() {
        WeatherRepository.getInstance().fetchHotCities()
                .enqueue(new com.belrinex.plugin.weather.model.Callback<HotCityResponse>() {
                    @Override public void onResponse(retrofit2.Call<HotCityResponse> call,
                            Response<HotCityResponse> response) {
                        HotCityResponse body = response.body();
                        // A missing or empty list returns early without caching, and onFailure
                        // does nothing, so in both cases the grid stays empty.
                        if (body == null || body.getCities() == null
                                || body.getCities().size() <= 0) return;
                        // 存缓存
                        WeatherRepository.saveHotCityList(body);
                        // 显示
                        showHotCities(body.getCities());
                    }

                    @Override public void onFailure(retrofit2.Call<HotCityResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Replaces locations but appends to cityNames without clearing it, so the two lists line up
     * only when cityNames starts out empty, as the check in onViewCreated ensures.
     */
    private void showHotCities(List<CityItem> datas) {
        if (cityNames == null || adapter == null || datas == null) return;

        // 保存地址，顺序对应
        locations = datas;
        for (CityItem item : locations) {
            cityNames.add(item.getName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override protected String getStatsPageId() {
        return null;
    }
}
