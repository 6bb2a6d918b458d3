package com.belrinex.plugin.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of WeatherForApps/getHotCity, also kept as the hot city cache. */
public class HotCityResponse extends CityCacheEntry {
    @SerializedName("data")
    private List<CityItem> cities;

    public List<CityItem> getCities() {
        return cities;
    }
}
