package com.belrinex.plugin.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of WeatherForApps/weatherInfoMulti: one short weather row per requested city, in order. */
public class MultiWeatherInfo {
    @SerializedName("data")
    public List<SimpleWeatherInfo> infos;

    public static class SimpleWeatherInfo {
        @SerializedName("city_code")
        public String cityCode;
        @SerializedName("city_name")
        public String cityName;
        @SerializedName("weather_ic")
        public String weatherIc;
        public String temperature;
        public String symbol;
        /** Set by the city list, not by the server. */
        public transient boolean isLocation;
    }
}
