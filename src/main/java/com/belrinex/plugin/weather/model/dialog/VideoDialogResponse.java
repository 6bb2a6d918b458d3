package com.belrinex.plugin.weather.model.dialog;

import com.google.gson.annotations.SerializedName;

/** Reply of WeatherForJz/getVideo: the URL of today's weather video. */
public class VideoDialogResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("video_url")
        private String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
