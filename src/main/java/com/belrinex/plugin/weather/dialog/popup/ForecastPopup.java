/*
 * Forecast popup with one time range: it fetches forecast dialog info for the saved city and
 * stores title, icon, content and isShow as a small JSON object through PopupManager. When
 * PopupManager hands the cached line back on the main thread, it parses that line and starts
 * WeatherForecastDialogActivity if isShow is 1. It is enabled by the same rule as the other popups
 * here: no positive foreground count and a popup switch of 1.
 */
package com.belrinex.plugin.weather.dialog.popup;

import android.text.TextUtils;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.plugin.weather.dialog.PopupManager;
import com.belrinex.plugin.weather.dialog.WeatherForecastDialogActivity;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.belrinex.plugin.weather.model.dialog.ForecastDialogData;
import com.belrinex.plugin.weather.model.dialog.ForecastDialogResponse;
import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.qihoo.appstore.config.SwitchConfig;
import com.qihoo.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForecastPopup extends Popup {
    private List<TimeRange> ranges = new ArrayList<>();

    public ForecastPopup() {
        ranges.add(new TimeRange(9, 59, 11, 1));
    }

    @Override
    public List<TimeRange> getTimeRanges() {
        return ranges;
    }

    @Override
    public boolean isEnabled() {
        if (CleanPluginApplication.getForegroundCount() > 0) return false;
        return SwitchConfig.getPopupSwitch() == 1;
    }

    @Override
    public void onDataReceived(String cacheContent) {
        try {
            // A missing key or content that is not JSON throws JSONException, which is caught
            // below so nothing is shown; getInt also accepts a numeric string.
            JSONObject object = new JSONObject(cacheContent);
            int isShow = object.getInt("isShow");
            // Any other value, such as 0, uses up the cache without a dialog, because PopupManager
            // has already counted the show and deleted the file.
            if (isShow == 1) {
                String title = object.getString("title");
                String content = object.getString("content");
                String icon = object.getString("icon");
                WeatherForecastDialogActivity.start(ContextUtils.getContext(), title, icon, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return;
    }

    @Override
    public boolean requestData(PopupManager dialogManager, TimeRange timeRange) {
        String cityCode = CitySpHelper.getInstance().getCityCode();
        // With no saved city, nothing is requested and false is returned.
        if (TextUtils.isEmpty(cityCode)) {
            return false;
        }
        WeatherRepository.getInstance()
                .fetchDialogInfo(cityCode, "forecast")
                .enqueue(new Callback<ForecastDialogResponse>() {

                    @Override
                    public void onResponse(Call<ForecastDialogResponse> call, Response<ForecastDialogResponse> response) {
                        ForecastDialogResponse body = response.body();
                        if (body != null && body.data != null && body.data.data != null) {
                            ForecastDialogData data = body.data.data;

                            JSONObject object = new JSONObject();
                            try {
                                // org.json removes a key whose value is null, so a null title,
                                // icon or content yields a cache entry whose getString call throws
                                // in onDataReceived, and nothing is shown.
                                object.put("title", data.title);
                                object.put("icon", data.icon);
                                object.put("content", data.content);
                                object.put("isShow", data.isShow);
                                // Only a successful body reaches this write, which runs on a
                                // worker through saveCacheAsync; network failures store nothing.
                                dialogManager.saveCacheAsync(getKey(), timeRange, object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ForecastDialogResponse> call, Throwable t) {

                    }
                });
        return true;
    }

    @Override
    public int getPriority() {
        // Sorts after DayTipPopup (200) and before VideoForecastPopup (100).
        return 110;
    }

    @Override
    public String getKey() {
        return "WeatherForecast";
    }
}
