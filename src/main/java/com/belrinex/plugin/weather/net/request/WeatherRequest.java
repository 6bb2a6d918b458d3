package com.belrinex.plugin.weather.net.request;

import com.gardetro.network2.call.BaseCall;
import com.belrinex.plugin.weather.model.WeatherInfoPackage;
import com.belrinex.plugin.weather.model.WeatherRepository;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * No network is used. execute wraps whatever WeatherRepository.readWeatherInfo returns in a success
 * Response.
 */
public class WeatherRequest extends BaseCall<WeatherInfoPackage> {
    private String cityCode;

    /**
     * clone and duplicate both return a fresh request for the same city code. cityCode is the
     * only state carried over.
     */
    @Override
    public WeatherRequest clone() {
        return copy();
    }

    @Override
    public BaseCall duplicate() {
        return copy();
    }

    public WeatherRequest(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public Response<WeatherInfoPackage> execute() throws IOException {
        return Response.success(WeatherRepository.readWeatherInfo(cityCode));
    }

    public WeatherRequest copy() {
        return new WeatherRequest(cityCode);
    }
}
