/*
 * Feeds a RecyclerView of daily forecast rows. setRecents drops days that lack a day or night
 * part, then parses the day and night temperatures of the kept days into two integer lists that
 * match recents index for index. It also records the minimum and maximum of each list. When a row
 * is bound, it passes the day and night line views the shared bounds, its own temperature and
 * those of its neighbours. It then loads icons with Glide and sets texts and colors. The row's
 * first date label picks grey text for "昨", black for "今" and a grey primary otherwise.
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
import com.belrinex.plugin.weather.widget.WeatherNightLineView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row count and every per-row value are read from the lists and bounds that setRecents last
 * built. Each holder reads them from the enclosing adapter.
 */
public class FifteenDayAdapter extends RecyclerView.Adapter<FifteenDayAdapter.DayViewHolder> {
    /**
     * Kept entries only. This list is replaced on each non-null setRecents call, so it always
     * matches dayTemps and nightTemps in length.
     */
    private List<WeatherInfo.Recent> recents = new ArrayList<WeatherInfo.Recent>() {
    };
    /**
     * Parsed temperatures. Index i in either list belongs to recents.get(i).
     */
    private List<Integer> dayTemps = new ArrayList<Integer>() {};
    private List<Integer> nightTemps = new ArrayList<Integer>() {};

    /**
     * Bounds shared by all rows so the line views use one scale. With no kept entries they stay at
     * these sentinels, but then there are no rows to bind.
     */
    private int maxDayTemp = Integer.MIN_VALUE;
    private int minDayTemp = Integer.MAX_VALUE;
    private int maxNightTemp = Integer.MIN_VALUE;
    private int minNightTemp = Integer.MAX_VALUE;

    private Context context;
    private LayoutInflater layoutInflater;

    public FifteenDayAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the previous data is kept. An entry with no day or night bean is
     * skipped in recents and in both temperature lists, so index i of dayTemps lines up with
     * recents.get(i).
     */
    public void setRecents(List<WeatherInfo.Recent> recents) {
        if (recents != null) {
            this.recents = new ArrayList<WeatherInfo.Recent>();
            dayTemps.clear();
            nightTemps.clear();
            // The bounds are reset so a new list is not measured against the old list's extremes.
            maxDayTemp = Integer.MIN_VALUE;
            minDayTemp = Integer.MAX_VALUE;
            maxNightTemp = Integer.MIN_VALUE;
            minNightTemp = Integer.MAX_VALUE;

            for (WeatherInfo.Recent recent : recents) {
                WeatherInfo.Recent.DayBean day = recent.getDay();
                WeatherInfo.Recent.NightBean night = recent.getNight();

                // The skipped entry never reaches recents or either temperature list, which keeps
                // the three lists the same length.
                if (day == null || night == null)
                    continue;
                this.recents.add(recent);

                // Both temperatures default to 0. Example: "25℃" parses to 25. If the day value
                // parses but the night value throws, tempDay keeps the parsed number and tempNight
                // stays 0.
                int temp, tempDay = 0, tempNight = 0;
                try {
                    if (day.getTemperature() != null && night.getTemperature() != null) {
                        tempDay = Integer.parseInt(day.getTemperature().replace("℃", ""));
                        tempNight = Integer.parseInt(night.getTemperature().replace("℃", ""));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // A defaulted 0 still counts toward the bounds, so one missing temperature can
                // stretch the range down or up to 0.
                temp = tempDay;
                if (temp < minDayTemp)
                    minDayTemp = temp;
                if (temp > maxDayTemp)
                    maxDayTemp = temp;

                temp = tempNight;
                if (temp < minNightTemp)
                    minNightTemp = temp;
                if (temp > maxNightTemp)
                    maxNightTemp = temp;

                dayTemps.add(tempDay);
                nightTemps.add(tempNight);
            }

            // The whole list is redrawn, because any change can move the shared bounds that every
            // row uses.
            notifyDataSetChanged();
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        bindDayHolder(holder, position);
    }

    /**
     * Equal to recents.size(), because setRecents adds to both lists in the same loop pass.
     */
    @Override
    public int getItemCount() {
        return dayTemps.size();
    }

    public DayViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(PluginResources.LayoutRes.item_15_day_weather, parent, false);
        return new DayViewHolder(view);
    }

    public void bindDayHolder(final DayViewHolder holder, final int position) {
        holder.bindItem(position);
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView
                weekOfDayView,
                dateView,
                weatherDayView,
                weatherNightView,
                windDirectionView,
                windPowerView;
        private ImageView
                weatherDayIcon,
                weatherNightIcon,
                airQualityIcon;
        private WeatherLineView dayLineView;
        private WeatherNightLineView nightLineView;

        DayViewHolder(View itemView) {
            super(itemView);

            weekOfDayView = (TextView) itemView.findViewById(PluginResources.IdRes.tv_trend_item_day);
            dateView = (TextView) itemView.findViewById(PluginResources.IdRes.tv_trend_item_date);
            weatherDayView = (TextView) itemView.findViewById(PluginResources.IdRes.tv_trend_item_weather_day);
            weatherDayIcon = (ImageView) itemView.findViewById(PluginResources.IdRes.iv_trend_item_weather_day);
            dayLineView = (WeatherLineView) itemView.findViewById(PluginResources.IdRes.wv_trend_item_day);
            nightLineView = (WeatherNightLineView) itemView.findViewById(PluginResources.IdRes.wv_trend_item_night);
            weatherNightIcon = (ImageView) itemView.findViewById(PluginResources.IdRes.iv_trend_item_weather_night);
            weatherNightView = (TextView) itemView.findViewById(PluginResources.IdRes.tv_trend_item_weather_night);
            windDirectionView = (TextView) itemView.findViewById(PluginResources.IdRes.tv_trend_item_wind_direction);
            windPowerView = (TextView) itemView.findViewById(PluginResources.IdRes.tv_trend_item_wind_power);
            airQualityIcon = (ImageView) itemView.findViewById(PluginResources.IdRes.iv_trend_item_air_quality);

            weatherDayView.setSelected(true);
            weatherNightView.setSelected(true);
        }

        void bindItem(int position) {
            // Neighbour temperatures go to the line views. Integer.MIN_VALUE stands in where no
            // neighbour exists. Example with three rows: position 0 gets MIN_VALUE as its previous
            // value, and position 2 gets MIN_VALUE as its next value.
            int prePosition = position - 1, nextPosition = position + 1;
            WeatherInfo.Recent recent = recents.get(position);

            dayLineView.setTemperatureBounds(minDayTemp, maxDayTemp);
            dayLineView.setTemperatures(dayTemps.get(position), prePosition < 0 ? Integer.MIN_VALUE : dayTemps.get(prePosition), nextPosition >= dayTemps.size() ? Integer.MIN_VALUE : dayTemps.get(nextPosition));
            nightLineView.setTemperatureBounds(minNightTemp, maxNightTemp);
            // The next-index test is written the other way round from the day line, but it gives
            // the same result.
            nightLineView.setTemperatures(nightTemps.get(position), prePosition < 0 ? Integer.MIN_VALUE : nightTemps.get(prePosition), nextPosition < nightTemps.size() ? nightTemps.get(nextPosition) : Integer.MIN_VALUE);

            WeatherInfo.Recent.DayBean day = recent.getDay();
            WeatherInfo.Recent.NightBean night = recent.getNight();
            WeatherInfo.Recent.WindBean wind = recent.getWind();
            // setRecents already drops entries without a day or night part, so only a missing wind
            // part returns here. The line views are already set, while icons, texts and colors
            // keep whatever the reused view last showed.
            if (day == null || night == null || wind == null) {
                return;
            }

            // The icon URL comes from the weather name and icon code through
            // CityWeatherFragment.getWeatherIconUrl, with 2 passed as its middle argument.
            Glide.with(weatherDayIcon).load(CityWeatherFragment.getWeatherIconUrl(
                    day.getWeather_name(), 2, day.getIcon()))
                    .into(weatherDayIcon);

            Glide.with(weatherNightIcon).load(CityWeatherFragment.getWeatherIconUrl(
                    night.getWeather_name(), 2, night.getIcon()))
                    .into(weatherNightIcon);

            // With no air data, the air-quality image is left as it was.
            if (recent.getAir() != null) {
                Glide.with(airQualityIcon).load(recent.getAir().getIcon()).into(airQualityIcon);
            }

            List<String> date = recent.getDate();
            // Label 0 goes to the weekday view and label 1 to the date view. If there are fewer
            // than two labels, these texts and all colors on the row are left unchanged.
            if (date != null && date.size() >= 2) {
                weekOfDayView.setText(date.get(0));
                dateView.setText(date.get(1));
                // A row whose first label contains "昨" gets grey text and a grey first color on
                // both line views. The other two line colors stay orange for day and blue for
                // night.
                if (date.get(0).contains("昨")) {
                    dayLineView.setColors(context.getResources().getColor(PluginResources.ColorRes.weather_15days_gray1), context.getResources().getColor(PluginResources.ColorRes.weather_15days_orange), context.getResources().getColor(PluginResources.ColorRes.weather_15days_orange));
                    nightLineView.setColors(context.getResources().getColor(PluginResources.ColorRes.weather_15days_gray1), context.getResources().getColor(PluginResources.ColorRes.weather_15days_blue), context.getResources().getColor(PluginResources.ColorRes.weather_15days_blue));
                    weekOfDayView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_15days_gray1));
                    dateView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_15days_gray1));
                    weatherDayView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_15days_gray1));
                    weatherNightView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_15days_gray1));
                    windDirectionView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_15days_gray1));
                    windPowerView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_15days_gray1));
                } else {
                    // Rows not marked with "昨" get black as the first line color. Only the text
                    // color below depends on whether the label contains "今".
                    dayLineView.setColors(context.getResources().getColor(PluginResources.ColorRes.weather_text_black), context.getResources().getColor(PluginResources.ColorRes.weather_15days_orange), context.getResources().getColor(PluginResources.ColorRes.weather_15days_orange));
                    nightLineView.setColors(context.getResources().getColor(PluginResources.ColorRes.weather_text_black), context.getResources().getColor(PluginResources.ColorRes.weather_15days_blue), context.getResources().getColor(PluginResources.ColorRes.weather_15days_blue));

                    if (date.get(0).contains("今")) {
                        weekOfDayView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_text_black));
                        dateView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_text_black));
                        weatherDayView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_text_black));
                        weatherNightView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_text_black));
                        windDirectionView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_text_black));
                        windPowerView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.weather_text_black));
                    } else {
                        weekOfDayView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
                        dateView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
                        weatherDayView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
                        weatherNightView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
                        windDirectionView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
                        windPowerView.setTextColor(context.getResources().getColor(PluginResources.ColorRes.calendar_default_grey_primary));
                    }
                }
            }

            // The weather names and wind texts are set after the color branch, so they show
            // whenever day, night and wind are present, even if the date labels are missing.
            weatherDayView.setText(day.getWeather_name());
            weatherNightView.setText(night.getWeather_name());
            windDirectionView.setText(wind.getWind_name());
            windPowerView.setText(wind.getWind_power_name());
        }
    }
}
