package com.belrinex.plugin.weather.model.dialog;

/** Reply of WeatherForJz/popUp for the forecast popup. */
public class ForecastDialogResponse {
    public Data data;

    public static class Data {
        public ForecastDialogData data;
    }
}
