/*
 * Declares the weather backend's HTTP endpoints for Retrofit, which generates the implementation.
 * Each method returns a Call that sends nothing until it is executed or enqueued, and every
 * relative path resolves against the base URL of the Retrofit instance that creates the proxy. All
 * but one are GET requests with query parameters; setLiveReportSwitch posts a form body.
 */
package com.belrinex.plugin.weather.net.api;

import com.belrinex.plugin.weather.model.BaseNetData;
import com.belrinex.plugin.weather.model.HotCityResponse;
import com.belrinex.plugin.weather.model.LocationPackage;
import com.belrinex.plugin.weather.model.MultiWeatherInfo;
import com.belrinex.plugin.weather.model.WeatherInfoPackage;
import com.belrinex.plugin.weather.model.CitySearchResponse;
import com.belrinex.plugin.weather.model.calendar.CalendarInfoPackage;
import com.belrinex.plugin.weather.model.calendar.ZodiacFortuneInfoPackage;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface WeatherApi {

    /**
     * getPopUp and getPopUpConfig hit the same path with the same parameters and differ only in
     * the type the response body is parsed into.
     */
    @GET("WeatherForJz/popUp")
    Call<com.belrinex.plugin.weather.model.dialog.ForecastDialogResponse> getPopUp(@retrofit2.http.Query("city_code") String cityCode, @retrofit2.http.Query("source") String source);

    @GET("WeatherForJz/popUp")
    Call<com.belrinex.plugin.weather.model.RealWeatherResponse> getPopUpConfig(@retrofit2.http.Query("city_code") String cityCode, @retrofit2.http.Query("source") String source);

    @GET("WeatherForApps/weatherInfo")
    Call<WeatherInfoPackage> getWeatherInfo(@retrofit2.http.Query("city_code") String cityCode);

    /**
     * All cities travel in one city_codes query value, so the caller must join the codes in
     * whatever format the server expects.
     */
    @GET("WeatherForApps/weatherInfoMulti")
    Call<MultiWeatherInfo> getWeatherInfoMulti(@retrofit2.http.Query("city_codes") String cityCodes);

    @GET("WeatherForJz/getVideo")
    Call<com.belrinex.plugin.weather.model.dialog.VideoDialogResponse> getVideo();

    @GET("WeatherForApps/getLocation")
    Call<LocationPackage> getLocation(@retrofit2.http.Query("latitude") String latitude, @retrofit2.http.Query("longitude") String longitude);

    @GET("WeatherForApps/searchCity")
    Call<CitySearchResponse> searchCity(@retrofit2.http.Query("search") String search);

    @GET("WeatherForApps/getHotCity")
    Call<HotCityResponse> getHotCity();

    /**
     * Sent as a form-encoded body: field m2 carries the imei argument and field off carries offOn
     * as an integer.
     */
    @FormUrlEncoded
    @POST("LiveReport/setSwitch")
    Call<BaseNetData> setLiveReportSwitch(@Field("m2") String imei, @Field("off") int offOn);

    /**
     * Year, month and day are passed as strings, so their formatting is left to the caller.
     */
    @GET("Calendar/info")
    Call<CalendarInfoPackage> getCalendarInfo(@retrofit2.http.Query("year") String year, @retrofit2.http.Query("month") String month, @retrofit2.http.Query("day") String day);

    @GET("Calendar/zodiacInfo")
    Call<ZodiacFortuneInfoPackage> getZodiacInfo(@retrofit2.http.Query("zodiac") String zodiac);
}
