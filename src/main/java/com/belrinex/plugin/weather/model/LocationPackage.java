package com.belrinex.plugin.weather.model;

import com.google.gson.annotations.SerializedName;

/** Reply of WeatherForApps/getLocation: the place at the given coordinates. */
public class LocationPackage {
    @SerializedName("data")
    private LocationInfo locationInfo;

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }
}
