package com.belrinex.cleanmaster.plugin.clean.chargescreen.weather;

import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.utils.cloud.CloudConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the current weather for the charge screen and tells its listeners when it changes. */
public class WeatherManager {
    private static final WeatherManager instance = new WeatherManager();

    private WeatherInfo weatherInfo;
    private final List<WeatherListener> listeners = new CopyOnWriteArrayList<>();

    /** A view showing the weather; told the current weather when added and each new one after. */
    public interface WeatherListener {
        void onWeatherChanged(WeatherInfo weatherInfo);
    }

    public static WeatherManager getInstance() {
        return instance;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
        for (WeatherListener listener : listeners) {
            listener.onWeatherChanged(weatherInfo);
        }
    }

    /** Asks the weather service (CloudConfig keeps its answer 10 minutes); the answer comes through setWeatherInfo. */
    public void refresh() {
        CloudConfig.requestWeather(CleanApplication.getContext());
    }

    public void addListener(WeatherListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (weatherInfo != null) {
            listener.onWeatherChanged(weatherInfo);
        }
    }

    public void removeListener(WeatherListener listener) {
        listeners.remove(listener);
    }
}
