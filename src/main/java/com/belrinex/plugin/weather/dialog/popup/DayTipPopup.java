/*
 * Weather tip popup with one time range, enabled only when the foreground count is not positive
 * and the popup switch equals 1. It fetches from WeatherRepository.fetchExtraInfo for the saved
 * city under a report name that subclasses can override. The response data is turned into JSON by
 * Gson and passed to PopupManager's cache for this key and range.
 */
package com.belrinex.plugin.weather.dialog.popup;

import com.google.gson.Gson;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.plugin.weather.dialog.PopupManager;
import com.belrinex.plugin.weather.model.RealWeatherResponse;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.qihoo.appstore.config.SwitchConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DayTipPopup extends Popup {
    /**
     * Protected so a subclass such as NightTipPopup can change the ranges in its own constructor.
     */
    protected List<TimeRange> ranges = new ArrayList<>();

    public DayTipPopup() {
        ranges.add(new TimeRange(5, 59, 8, 1));
    }

    @Override
    public List<TimeRange> getTimeRanges() {
        return ranges;
    }

    @Override
    public boolean isEnabled() {
        // A positive foreground count disables the popup whatever the switch says; PopupManager
        // then skips it but keeps its cache.
        if (CleanPluginApplication.getForegroundCount() > 0) return false;
        return SwitchConfig.getPopupSwitch() == 1;
    }

    @Override
    public void onDataReceived(String content) {
    }

    @Override
    public int getPriority() {
        return 200;
    }

    @Override
    public String getKey() {
        return "WeatherDayTip";
    }

    public String getReportName() {
        return "reportDay";
    }

    @Override
    public boolean requestData(PopupManager dialogManager, TimeRange timeRange) {
        String cityCode = CitySpHelper.getInstance().getCityCode();
        WeatherRepository.getInstance()
                .fetchExtraInfo(cityCode, getReportName())
                .enqueue(new Callback<RealWeatherResponse>() {
                    @Override
                    public void onResponse(Call<RealWeatherResponse> call, Response<RealWeatherResponse> response) {
                        RealWeatherResponse body = response.body();
                        // Only a body with data.real present is cached, and the whole data object
                        // is stored as one line of JSON. A failed call or incomplete body leaves
                        // no cache, so PopupManager asks again on a later check while the daily
                        // limit allows.
                        if (body != null && body.data != null && body.data.real != null) {
                            dialogManager.saveCacheAsync(getKey(), timeRange, new Gson().toJson(body.data));
                        }
                    }

                    @Override
                    public void onFailure(Call<RealWeatherResponse> call, Throwable t) {

                    }
                });
        // True once the call is enqueued, before any response arrives.
        return true;
    }
}
