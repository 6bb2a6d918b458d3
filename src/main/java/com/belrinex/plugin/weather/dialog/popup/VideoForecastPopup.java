/*
 * Video forecast popup, registered by PopupManager only on API 26 and later. Within its time range
 * it fetches the dialog config without any city code and caches the video URL as a one-key JSON
 * object. When that cache comes back on the main thread, it shows WeatherVideoForecastDialog for a
 * URL that is not empty.
 */
package com.belrinex.plugin.weather.dialog.popup;

import android.text.TextUtils;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.plugin.weather.dialog.PopupManager;
import com.belrinex.plugin.weather.dialog.WeatherVideoForecastDialog;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.belrinex.plugin.weather.model.dialog.VideoDialogResponse;
import com.qihoo.appstore.config.SwitchConfig;
import com.qihoo.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoForecastPopup extends Popup {
    private List<TimeRange> ranges = new ArrayList<>();

    public VideoForecastPopup() {
        ranges.add(new TimeRange(19, 59, 22, 1));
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
    public void onDataReceived(String content) {
        try {
            JSONObject object = new JSONObject(content);
            String videoUrl = object.getString("video_url");
            // A missing video_url key throws and is caught, so nothing is shown, though
            // PopupManager has already counted the show.
            if (!TextUtils.isEmpty(videoUrl)) {
                WeatherVideoForecastDialog.show(ContextUtils.getContext(), videoUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean requestData(PopupManager dialogManager, TimeRange timeRange) {
        WeatherRepository.getInstance().fetchDialogConfig().enqueue(new Callback<VideoDialogResponse>() {
            @Override
            public void onResponse(Call<VideoDialogResponse> call, Response<VideoDialogResponse> response) {
                VideoDialogResponse body = response.body();
                // A null body or missing data, like a network failure, stores nothing, so a later
                // check requests again.
                if (body == null || body.getData() == null) {
                    return;
                }
                String videoUrl = body.getData().getVideoUrl();
                // An empty URL is never cached, so a blank URL returned here never uses up a show.
                if (!TextUtils.isEmpty(videoUrl)) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("video_url", videoUrl);
                        dialogManager.saveCacheAsync(getKey(), timeRange, object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoDialogResponse> call, Throwable t) {

            }
        });
        // True as soon as the request is enqueued.
        return true;
    }

    @Override
    public int getPriority() {
        // Ranks below ForecastPopup (110) and above NightTipPopup (90).
        return 100;
    }

    @Override
    public String getKey() {
        return "WeatherVideoForecast";
    }
}
