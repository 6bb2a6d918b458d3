/*
 * Binds SimpleWeatherInfo rows for the city manager list: a location marker, the name, a weather
 * icon loaded with Glide, and the temperature with its symbol. CityManagerActivity passes its list
 * through setCities, and the adapter keeps that same reference. The activity's in-place swaps and
 * removals, followed by notify calls, are therefore exactly what gets drawn. Each holder carries
 * the SwipeRecyclerView so a touch can start a drag.
 */
package com.belrinex.plugin.weather.setting.city;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.plugin.weather.model.MultiWeatherInfo.SimpleWeatherInfo;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.belrinex.plugin.weather.widget.recyclerview.adapter.BaseAdapter;

import java.util.List;

public class CityManagerAdapter extends BaseAdapter {

    private List<SimpleWeatherInfo> cities;
    /**
     * Not used for binding; it is only handed to each new holder so that the holder can start
     * drags.
     */
    private SwipeRecyclerView recyclerView;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CityViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CityManagerAdapter(Context context, SwipeRecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    public void setCities(List<SimpleWeatherInfo> cities) {
        this.cities = cities;
        super.notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        // A null list shows no rows, which covers the time before the first response and a failed
        // merge.
        return cities == null ? 0 : cities.size();
    }

    public CityViewHolder createHolder(ViewGroup parent, int viewType) {
        CityViewHolder holder =
                new CityViewHolder(getInflater().inflate
                        (PluginResources.layout.item_city_manager, parent, false), context);
        // Set after construction, so the holder's drag target is known before any touch arrives.
        holder.swipeRecyclerView = recyclerView;
        return holder;
    }

    public void bindHolder(CityViewHolder holder, int position) {
        holder.bind(cities.get(position));
    }


    static class CityViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        private Context context;
        private SimpleWeatherInfo city;
        private ImageView locationIcon;
        private TextView cityNameView;
        private ImageView weatherIcon;
        private TextView temperatureView;
        private SwipeRecyclerView swipeRecyclerView;

        public CityViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;

            locationIcon = (ImageView) itemView.findViewById(PluginResources.id.ic_location);
            cityNameView = (TextView) itemView.findViewById(PluginResources.id.city_name);
            weatherIcon = (ImageView) itemView.findViewById(PluginResources.id.ic_weather);
            temperatureView = (TextView) itemView.findViewById(PluginResources.id.num_weather);

        }

        public void bind(SimpleWeatherInfo city) {
            this.city = city;
            if (this.city != null) {
                locationIcon.setVisibility(this.city.isLocation ?
                        View.VISIBLE : View.INVISIBLE);
                // A row shows its name unless it is the located city with an empty name, which
                // shows "定位失败" instead. A non-located row with an empty name shows blank.
                if (!this.city.isLocation || !TextUtils.isEmpty(this.city.cityName)) {
                    cityNameView.setText(this.city.cityName);
                } else {
                    cityNameView.setText("定位失败");
                }
                // Loads weatherIc as a bitmap straight into the icon view.
                Glide.with(context).asBitmap().load(this.city.weatherIc).into(weatherIcon);
                // Concatenates the two values with no space, so 25 and °C show as 25°C.
                temperatureView.setText(String.format("%s%s",
                        this.city.temperature, this.city.symbol));
            }
        }

        /**
         * A press starts a drag on the owning SwipeRecyclerView. Returning false leaves the event
         * to the view's other handling.
         */
        @Override public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipeRecyclerView.startDrag(this);
            }
            return false;
        }
    }

}
