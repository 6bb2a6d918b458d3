package com.belrinex.plugin.weather.model;

import com.google.gson.annotations.SerializedName;

/** Reply of WeatherForApps/weatherInfo, also kept as the city's weather cache. */
public class WeatherInfoPackage extends CityCacheEntry {
    @SerializedName("data")
    private WeatherInfo weatherInfo;

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }
}
