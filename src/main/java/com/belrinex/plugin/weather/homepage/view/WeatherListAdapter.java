/*
 * Lists daily forecast entries, each shown in its own SingleLineWeatherView. The row whose first
 * date text contains "今" is highlighted. Each click on a row is reported to stats. The row count
 * is capped by maxItems only when there are more than 7 entries.
 */
package com.belrinex.plugin.weather.homepage.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.belrinex.plugin.weather.model.WeatherInfo;

import java.util.List;

public class WeatherListAdapter extends RecyclerView.Adapter<WeatherListAdapter.SingleLineViewHolder> {
    /**
     * Null until setRecents is called, and getItemCount returns 0 while it is null.
     */
    private List<WeatherInfo.Recent> recents;
    /**
     * Changed with setMaxItems. It only matters when the list holds more than 7 entries.
     */
    private int maxItems = 7;

    public void setRecents(List<WeatherInfo.Recent> recents) {
        // Stores the caller's list itself and redraws every row.
        this.recents = recents;
        notifyDataSetChanged();
    }

    @Override
    public SingleLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public SingleLineViewHolder createItemHolder(ViewGroup parent, int viewType) {
        SingleLineWeatherView singleLineWeatherView = new SingleLineWeatherView(parent.getContext());
        return new SingleLineViewHolder(singleLineWeatherView);
    }

    @Override
    public void onBindViewHolder(SingleLineViewHolder holder, int position) {
        bindItemHolder(holder,position);
    }

    public void bindItemHolder(SingleLineViewHolder holder, int position) {
        // With no list set, nothing is bound and no click listener is attached.
        if (recents != null) {
            WeatherInfo.Recent recent = recents.get(position);
            if (recent != null) {
                SingleLineWeatherView singleLineWeatherView = (SingleLineWeatherView) holder.itemView;
                List<String> date = recent.getDate();
                // When the date list is null or empty, or its first entry is empty, setHighlighted
                // is not called for this row.
                if (date != null && date.size() > 0) {
                    if (!TextUtils.isEmpty(date.get(0))) {
                        singleLineWeatherView.setHighlighted(date.get(0).contains("今"));
                    }
                }
                singleLineWeatherView.setRecent(recent);
            }
            // The click listener is attached even when the entry at this position is null.
            holder.itemView.setOnClickListener(v->{
                onItemClick(v);
            });
        }
    }

    private static void onItemClick(View v) {
        StatsReporter.reportWeatherHomepage("list_click");
    }

    @Override
    public int getItemCount() {
        if (recents != null) {
            // The cap applies only when there are more than 7 entries. With 10 entries maxItems
            // rows show, but never more than 10; with 5 entries all 5 show, whatever maxItems is.
            return recents.size() > 7 ? Math.min(maxItems, recents.size()) : recents.size();
        } else {
            return 0;
        }
    }

    /**
     * Does not notify the RecyclerView, so the new cap shows when the adapter is next refreshed.
     */
    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }


    /**
     * Holds only the root view. Binding casts itemView back to SingleLineWeatherView.
     */
    class SingleLineViewHolder extends RecyclerView.ViewHolder {
        public SingleLineViewHolder(View itemView) {
            super(itemView);
        }
    }
}
