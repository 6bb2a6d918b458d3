/*
 * Feeds an hourly forecast strip in which each row draws one segment of a temperature line.
 * setHours turns each hour's temperature into an int and records the lowest and highest values
 * across all hours. Binding gives every row those shared bounds plus the temperatures of its
 * neighbours, so the segments join into one curve on one scale. The row count comes from the
 * parsed temperature list.
 */
package com.belrinex.plugin.weather.homepage.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.plugin.weather.homepage.CityWeatherFragment;
import com.belrinex.plugin.weather.model.WeatherInfo;
import com.belrinex.plugin.weather.widget.WeatherLineView;

import java.util.ArrayList;
import java.util.List;

public class _24HourAdapter extends RecyclerView.Adapter<_24HourAdapter.HourViewHolder> {
    private LayoutInflater inflater;
    /**
     * Starts empty. It is replaced by setHours and indexed the same way as temperatures.
     */
    private List<WeatherInfo.RecentHour> hours = new ArrayList<WeatherInfo.RecentHour>() {
    };
    private List<Integer> temperatures = new ArrayList<Integer>() {
    };
    /**
     * These start as extreme sentinels so the first parsed value becomes both max and min.
     * setHours resets them on each call.
     */
    private int maxTemperature = Integer.MIN_VALUE;
    private int minTemperature = Integer.MAX_VALUE;

    public _24HourAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setHours(List<WeatherInfo.RecentHour> hours) {
        // A null list is ignored, and the previous hours stay on screen.
        if (hours != null) {
            this.hours = hours;
            temperatures.clear();
            maxTemperature = Integer.MIN_VALUE;
            minTemperature = Integer.MAX_VALUE;
            for (WeatherInfo.RecentHour hour : hours) {
                // A value that fails to parse counts as 0, including toward min and max. For
                // example, "3", "x", "5" become [3, 0, 5], with min 0 and max 5.
                int temperature = 0;
                try {
                    temperature = Integer.valueOf(hour.getTemperature());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (temperature < minTemperature) {
                    minTemperature = temperature;
                }
                if (temperature > maxTemperature) {
                    maxTemperature = temperature;
                }
                temperatures.add(temperature);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHourHolder(parent, viewType);
    }

    public HourViewHolder createHourHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(PluginResources.layout.item_24_hour_weather, parent, false);
        return new HourViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HourViewHolder holder, int position) {
        bindHourHolder(holder, position);
    }

    public void bindHourHolder(HourViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // setHours adds one temperature per hour, so this equals the number of hours set, or 0
        // before any call.
        return temperatures.size();
    }

    class HourViewHolder extends RecyclerView.ViewHolder {
        private WeatherLineView lineView;
        private ImageView iconView;
        private TextView windDirectionView;
        private TextView windPowerView;
        private TextView timeView;

        HourViewHolder(View view) {
            super(view);
            lineView = view.findViewById(PluginResources.id.test_wlv);
            iconView = view.findViewById(PluginResources.id.weather_iv);
            windDirectionView = view.findViewById(PluginResources.id.wind_direction_tv);
            windPowerView = view.findViewById(PluginResources.id.wind_power_tv);
            timeView = view.findViewById(PluginResources.id.time_tv);
        }

        void bind(int position) {
            // Every row gets the same bounds so all points share one vertical scale.
            lineView.setTemperatureBounds(minTemperature, maxTemperature);
            int preIndex = position - 1;
            int postIndex = position + 1;
            WeatherInfo.RecentHour hour = hours.get(position);
            // Integer.MIN_VALUE marks a missing neighbour. With three hours, row 0 gets (t0,
            // MIN_VALUE, t1) and row 2 gets (t2, t1, MIN_VALUE).
            lineView.setTemperatures(temperatures.get(position), preIndex < 0 ? Integer.MIN_VALUE : temperatures.get(preIndex),
                    postIndex < temperatures.size() ? temperatures.get(postIndex) : Integer.MIN_VALUE);

            // The icon comes from CityWeatherFragment.getWeatherIcon, using the hour's weather
            // name, the value 2 and the hour's icon, and is loaded with Glide.
            Glide.with(iconView).load(CityWeatherFragment.getWeatherIcon(hour.getWeatherName(), 2, hour.getIcon())).into(iconView);
            windDirectionView.setText(hour.getWindName());
            windPowerView.setText(hour.getWindSpeed());
            timeView.setText(hour.getTime());
        }
    }
}
