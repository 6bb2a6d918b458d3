package com.belrinex.plugin.weather.model;

/** Reply of WeatherForJz/popUp for the day and night tips: the current weather of the city. */
public class RealWeatherResponse {
    public Data data;

    public static class Data {
        public WeatherInfo.Real real;
    }
}
