package com.belrinex.cleanmaster.plugin.clean.chargescreen.weather;

/** Holds the current weather for the charge screen. */
public class WeatherManager {
    private static final WeatherManager instance = new WeatherManager();

    private WeatherInfo weatherInfo;

    public static WeatherManager getInstance() {
        return instance;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }
}
