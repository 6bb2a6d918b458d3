/*
 * One-row summary of a single day's forecast at a fixed 44dp height. setRecent fills the weekday,
 * date, day/night temperatures, a combined weather text and the weather and air-quality icons from
 * one Recent. Each part is skipped when its data is missing. setHighlighted switches the four text
 * views between bold black and normal grey primary.
 */
package com.belrinex.plugin.weather.homepage.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardetro.common.AdViewUtils;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.plugin.weather.homepage.CityWeatherFragment;
import com.belrinex.plugin.weather.model.WeatherInfo;

import java.util.List;

class SingleLineWeatherView extends ConstraintLayout {

    private TextView weekOfDayView;
    private TextView dateView;
    private TextView temperatureView;
    private TextView weatherChangeView;
    private ImageView weatherIconView;
    private ImageView airQualityIconView;

    public SingleLineWeatherView(Context context) {
        this(context, null);
    }

    public SingleLineWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, PluginResources.LayoutRes.layout_single_line_weather, this);
        // The view sets its own params, full parent width by 44dp converted to pixels by
        // AdViewUtils.dpToPx. A parent that adds it with other params replaces these.
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, AdViewUtils.dpToPx(CleanPluginApplication.getAppContext(), 44.0F)));

        weekOfDayView = (TextView) findViewById(PluginResources.IdRes.week_of_day);
        dateView = (TextView) findViewById(PluginResources.IdRes.date);
        temperatureView = (TextView) findViewById(PluginResources.IdRes.temperature);
        weatherIconView = (ImageView) findViewById(PluginResources.IdRes.weather_icon);
        weatherChangeView = (TextView) findViewById(PluginResources.IdRes.weather_change);
        airQualityIconView = (ImageView) findViewById(PluginResources.IdRes.weather_air_quality_icon);

        weatherChangeView.setSelected(true);
    }

    /**
     * recent must not be null. The weather, air and date parts are each applied only when their
     * data is present, so a missing part leaves that view showing its previous content.
     */
    public void setRecent(WeatherInfo.Recent recent) {
        List<String> date = recent.getDate();

        if (recent.getDay() != null && recent.getNight() != null) {
            WeatherInfo.Recent.DayBean day = recent.getDay();
            WeatherInfo.Recent.NightBean night = recent.getNight();

            // Despite the variable names, nightWeatherName holds the day's weather name and
            // nightWeatherDescription holds the night's. The icon is built from the day part.
            String nightWeatherDescription = night.getWeather_name();
            String nightWeatherName = day.getWeather_name();
            String nightWeatherNameIcon = CityWeatherFragment.getWeatherIconUrl(nightWeatherName, 2, day.getIcon());
            if (!TextUtils.isEmpty(nightWeatherNameIcon))
                Glide.with(this).load(nightWeatherNameIcon).into(weatherIconView); // 设置天气图标
            // TextUtils.equals also treats two nulls as equal. Example: day name A and night name
            // B show as "A转B", while equal names show once.
            if (TextUtils.equals(nightWeatherName, nightWeatherDescription)) {
                weatherChangeView.setText(nightWeatherName);
            } else {
                weatherChangeView.setText(nightWeatherName + "转" + nightWeatherDescription);
            }

            if (day != null && night != null) {
                // Day temperature first and night second. Example: "25" and "18" show as "25/18".
                temperatureView.setText(String.format("%s/%s", day.getTemperature(), night.getTemperature()));
            }
        }

        WeatherInfo.Recent.AirBean air = recent.getAir();
        if (air != null) {
            String url = air.getIcon();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this).load(url).into(airQualityIconView);
            }
        }

        if (date != null) {
            // With exactly one label only the weekday is set and the date view keeps its old text.
            // An empty list writes the literal "null" into both views, and a null list changes
            // neither.
            if (date.size() >= 2) {
                //设置星期
                weekOfDayView.setText(date.get(0));
                //设置日期
                dateView.setText(date.get(1));
            } else if (date.size() >= 1) {
                //设置星期
                weekOfDayView.setText(date.get(0));
            } else {
                weekOfDayView.setText("null");
                dateView.setText("null");
            }
        }
    }

    /**
     * Only typeface and text color change. The icons are not affected.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            weekOfDayView.setTypeface(Typeface.DEFAULT_BOLD);
            dateView.setTypeface(Typeface.DEFAULT_BOLD);
            temperatureView.setTypeface(Typeface.DEFAULT_BOLD);
            weatherChangeView.setTypeface(Typeface.DEFAULT_BOLD);

            weekOfDayView.setTextColor(getResources().getColor(PluginResources.ColorRes.weather_text_black));
            dateView.setTextColor(getResources().getColor(PluginResources.ColorRes.weather_text_black));
            temperatureView.setTextColor(getResources().getColor(PluginResources.ColorRes.weather_text_black));
            weatherChangeView.setTextColor(getResources().getColor(PluginResources.ColorRes.weather_text_black));
        } else {
            weekOfDayView.setTypeface(Typeface.DEFAULT);
            dateView.setTypeface(Typeface.DEFAULT);
            temperatureView.setTypeface(Typeface.DEFAULT);
            weatherChangeView.setTypeface(Typeface.DEFAULT);

            weekOfDayView.setTextColor(getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
            dateView.setTextColor(getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
            temperatureView.setTextColor(getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
            weatherChangeView.setTextColor(getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
        }
    }
}
