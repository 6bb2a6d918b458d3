package com.belrinex.plugin.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of WeatherForApps/searchCity: the places whose name fits the search. */
public class CitySearchResponse {
    @SerializedName("data")
    private List<LocationInfo> locations;

    public List<LocationInfo> getLocations() {
        return locations;
    }
}
