/*
 * Compound view that shows a two-day summary from a Recent2Days: weekday label, weather icon,
 * weather name and a night-to-day temperature range. setDays fills all of these in one call.
 */
package com.belrinex.plugin.weather.homepage.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.plugin.weather.homepage.CityWeatherFragment;
import com.belrinex.plugin.weather.model.WeatherInfo;

import java.util.List;

public class TwoRowsWeatherView extends ConstraintLayout {

    private TextView weekOfDayView;
    private TextView temperatureView;
    private TextView weatherDescView;
    private ImageView weatherIconView;

    public TwoRowsWeatherView(Context context) {
        this(context, null);
    }

    public TwoRowsWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoRowsWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, PluginResources.LayoutRes.layout_two_rows_weather, this);

        weekOfDayView = (TextView) findViewById(PluginResources.IdRes.week_of_day);
        weatherDescView = (TextView) findViewById(PluginResources.IdRes.weather_desc);
        temperatureView = (TextView) findViewById(PluginResources.IdRes.temperature);
        weatherIconView = (ImageView) findViewById(PluginResources.IdRes.weather_icon);
    }

    /**
     * days must not be null. The icon loads only when getWeatherIconUrl returns a non-empty URL,
     * and the temperature text is left unchanged when there is no range.
     */
    public void setDays(WeatherInfo.Recent2Days days) {
        WeatherInfo.TemperatureRange temperatureRange;

        List<String> date2 = days.getDate2();
        temperatureRange = days.getTemperatureRange();

        String iconUrl = CityWeatherFragment.getWeatherIconUrl(days.getWeatherName(), 2, days.getIcon());
        if (!TextUtils.isEmpty(iconUrl))
            Glide.with(this).load(iconUrl).into(weatherIconView); // 设置天气图标

        // Only the first label is used. A null or empty list writes the literal text "null".
        if (date2 != null && date2.size() >= 1) {
            //设置星期
            weekOfDayView.setText(date2.get(0));
        } else {
            weekOfDayView.setText("null");
        }

        // The night value comes first. Example: night "18", day "25" and symbol "℃" give "18~25℃".
        // With an empty symbol the result is "18~25".
        if (temperatureRange != null) {
            String symbol = temperatureRange.getTemperatureSymbol();
            if (TextUtils.isEmpty(symbol)) {
                temperatureView.setText(String.format("%s~%s", temperatureRange.getNight(), temperatureRange.getDay()));
            } else {
                StringBuilder sb = new StringBuilder(temperatureRange.getNight()).append("~")
                        .append(temperatureRange.getDay()).append(symbol);
                temperatureView.setText(sb);
            }
        }

        // Set on every call. This is the same name that was passed in to build the icon URL above.
        weatherDescView.setText(days.getWeatherName());
    }
}
