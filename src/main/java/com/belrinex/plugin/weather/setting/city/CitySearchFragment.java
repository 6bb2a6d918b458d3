/*
 * Shows city search results as a vertical list and returns the tapped one to the hosting activity.
 * CityLocateActivity calls search with each non-blank keyword. search cancels any pending request,
 * issues a new one, and on a non-empty response replaces resultNames and results, which stay
 * index-aligned. Tapping a row saves the city, reports a stats event, sets the tapped LocationInfo
 * under "SEARCH_CITY" as the OK result, and finishes the activity.
 */
package com.belrinex.plugin.weather.setting.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.fragment.BaseFragment;
import com.belrinex.plugin.weather.model.CitySearchResponse;
import com.belrinex.plugin.weather.model.LocationInfo;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.belrinex.plugin.weather.setting.city.adapter.CitySearchAdapter;
import com.qihoo.stat.StatAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 搜索到的城市
 */
public class CitySearchFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private CitySearchAdapter adapter;
    /**
     * Display strings built from each result's toString, in the same order as results.
     */
    private List<String> resultNames = new ArrayList<>();
    private List<LocationInfo> results;
    private CitySpHelper spHelper = new CitySpHelper();
    /**
     * The latest request, kept so the next keystroke can cancel it.
     */
    private Call<CitySearchResponse> searchCall;

    @Override
    protected boolean shouldTrackStats() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate
                (PluginResources.layout.fragment_weather_city_locate_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(PluginResources.id.city_search_rv);
        adapter = new CitySearchAdapter(getActivity(), new CitySearchAdapter.OnSearchCityClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap with no results, or beyond them, still finishes the activity, but without
                // setting a result.
                if (results != null && results.size() > position) {
                    LocationInfo.AreaBean areaBean = results.get(position).getArea();
                    // The city is saved only when an area is present, while the stats event and
                    // the result are sent regardless.
                    if (areaBean != null) {
                        CitySpHelper.addCity(areaBean.getCountry(),
                                results.get(position).getCityCode());
                    }

                    // 上传统计
                    reportSearchClick(resultNames.get(position));
                    // 设置当前被选中的城市，并退回上个页面
                    Intent intent = new Intent();
                    intent.putExtra("SEARCH_CITY", (Parcelable) results.get(position));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }

                getActivity().finish();

            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    private void reportSearchClick(String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("curpage", StatAgent.getCurPage());
        params.put("prepage", StatAgent.getPrePage());
        params.put("attr", name);
        StatAgent.onEvent("citysec_search_click", params);
    }

    public void search (String keyword) {
        // Cancelling the earlier call keeps a slow earlier response from overwriting newer
        // results. Retrofit reports the cancel to onFailure, which ignores it.
        if (searchCall != null && !searchCall.isCanceled()) {
            searchCall.cancel();
        }
        searchCall = WeatherRepository.getInstance().searchCity(keyword);
        searchCall.enqueue(new com.belrinex.plugin.weather.model.Callback<CitySearchResponse>() {
            @Override
            public void onResponse(Call<CitySearchResponse> call,
                    Response<CitySearchResponse> response) {
                CitySearchResponse body = response.body();
                // An empty or missing response leaves the previous results shown.
                if (body == null || body.getLocations() == null || body.getLocations().size() <= 0) return;

                resultNames.clear();
                for (LocationInfo info : body.getLocations()) {
                    resultNames.add(info.toString());
                }
                results = body.getLocations();
                // The adapter is null until the view exists, so results that arrive earlier are
                // stored but not drawn.
                if (adapter != null) adapter.setData(resultNames);
            }

            @Override
            public void onFailure(Call<CitySearchResponse> call, Throwable t) {

            }
        });
    }

    @Override protected String getStatsPageId() {
        return null;
    }
}
