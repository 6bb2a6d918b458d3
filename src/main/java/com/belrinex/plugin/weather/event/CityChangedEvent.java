package com.belrinex.plugin.weather.event;

import com.belrinex.plugin.weather.model.WeatherInfo;

/** Posted on the EventBus when a city's weather was loaded; source is the class that loaded it. */
public class CityChangedEvent {
    public final Class<?> source;
    public final String cityCode;
    public final WeatherInfo weatherInfo;

    public CityChangedEvent(Class<?> source, String cityCode, WeatherInfo weatherInfo) {
        this.source = source;
        this.cityCode = cityCode;
        this.weatherInfo = weatherInfo;
    }
}
