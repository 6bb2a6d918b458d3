/*
 * Shows the current weather as a condition icon plus a "text temperature°" line, with data coming
 * from the WeatherManager singleton. Construction inflates the layout and asks the manager to
 * refresh. The view subscribes as a listener only while it is attached to a window. Each update
 * maps the condition code to a drawable through a static table and rewrites the text.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.weather.WeatherInfo;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.weather.WeatherManager;

import java.util.HashMap;
import java.util.Map;

public class WeatherView extends LinearLayout implements WeatherManager.WeatherListener {

    private ImageView iconView;
    private TextView weatherText;

    /**
     * Filled once in the static block and shared by all instances. Several codes share a drawable;
     * for example, 10, 11 and 12 all map to the same image. Codes with no entry, such as 33
     * through 48 or 50 through 52, have their icon hidden.
     */
    private static Map<Integer, Integer> weatherIcons = new HashMap<>();

    static {
        weatherIcons.put(0, PluginResources.d.weather_img_1);
        weatherIcons.put(1, PluginResources.d.weather_img_2);
        weatherIcons.put(2, PluginResources.d.weather_img_3);
        weatherIcons.put(3, PluginResources.d.weather_img_8);
        weatherIcons.put(4, PluginResources.d.weather_img_9);
        weatherIcons.put(5, PluginResources.d.weather_img_18);
        weatherIcons.put(6, PluginResources.d.weather_img_10);
        weatherIcons.put(7, PluginResources.d.weather_img_4);
        weatherIcons.put(8, PluginResources.d.weather_img_5);
        weatherIcons.put(9, PluginResources.d.weather_img_6);
        weatherIcons.put(10, PluginResources.d.weather_img_7);
        weatherIcons.put(11, PluginResources.d.weather_img_7);
        weatherIcons.put(12, PluginResources.d.weather_img_7);

        weatherIcons.put(13, PluginResources.d.weather_img_15);
        weatherIcons.put(14, PluginResources.d.weather_img_11);
        weatherIcons.put(15, PluginResources.d.weather_img_12);
        weatherIcons.put(16, PluginResources.d.weather_img_13);
        weatherIcons.put(17, PluginResources.d.weather_img_14);
        weatherIcons.put(18, PluginResources.d.weather_img_16);

        weatherIcons.put(19, PluginResources.d.weather_img_4);
        weatherIcons.put(20, PluginResources.d.weather_img_17);
        weatherIcons.put(21, PluginResources.d.weather_img_4);
        weatherIcons.put(22, PluginResources.d.weather_img_5);
        weatherIcons.put(23, PluginResources.d.weather_img_6);
        weatherIcons.put(24, PluginResources.d.weather_img_7);
        weatherIcons.put(25, PluginResources.d.weather_img_7);
        weatherIcons.put(26, PluginResources.d.weather_img_11);
        weatherIcons.put(27, PluginResources.d.weather_img_12);
        weatherIcons.put(28, PluginResources.d.weather_img_13);
        weatherIcons.put(29, PluginResources.d.weather_img_17);
        weatherIcons.put(30, PluginResources.d.weather_img_17);
        weatherIcons.put(31, PluginResources.d.weather_img_17);

        weatherIcons.put(32, PluginResources.d.weather_img_16);
        weatherIcons.put(49, PluginResources.d.weather_img_16);
        weatherIcons.put(53, PluginResources.d.weather_img_17);
        weatherIcons.put(54, PluginResources.d.weather_img_17);
        weatherIcons.put(55, PluginResources.d.weather_img_17);
        weatherIcons.put(56, PluginResources.d.weather_img_17);
        weatherIcons.put(57, PluginResources.d.weather_img_16);
        weatherIcons.put(58, PluginResources.d.weather_img_16);

    }

    public WeatherView(Context context) {
        super(context);
        initViews();
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), PluginResources.g.charge_weather, this);
        iconView = (ImageView) findViewById(PluginResources.e.charge_weather_icon);
        weatherText = (TextView) findViewById(PluginResources.e.charge_weather_text);
        // A refresh is requested during construction, but this view only registers as a listener
        // once it is attached in onAttachedToWindow.
        refreshWeather();
    }


    public void refreshWeather() {
        WeatherManager.getInstance().refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding the listener here and removing it on detach means the manager stops calling a
        // view that has left the window.
        WeatherManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WeatherManager.getInstance().removeListener(this);
    }

    /**
     * Shows the condition's icon (none for a code without one) and "text temperature°".
     */
    @Override
    public void onWeatherChanged(WeatherInfo weatherInfo) {
        // The int code is boxed for the lookup, so a missing entry comes back as null and the icon
        // is set to GONE. The text line is written whether or not an icon was found; for example,
        // text "Cloudy" with temperature 12 shows "Cloudy 12°".
        Integer icon = weatherIcons.get(weatherInfo.code);
        if (icon != null) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        weatherText.setText(weatherInfo.text + " " + weatherInfo.temperature + "°");
    }

}
