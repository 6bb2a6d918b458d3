package com.belrinex.plugin.weather.setting.city.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.util.DensityUtils;

import java.util.List;

/**
 * The city search's results: one text row each; a tap reports the row's position. The hot cities'
 * grid (CityHotAdapter) is the same list with other cells.
 */
public class CitySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSearchCityClickListener {
        void onItemClick(View v, int position);
    }

    protected final Context context;
    private final OnSearchCityClickListener listener;
    private List<String> names;

    public CitySearchAdapter(Context context, OnSearchCityClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Keeps the list itself: a caller may add to it later and call notifyDataSetChanged. */
    public void setData(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = createTextView();
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    /** One row's view: the name's text. */
    protected TextView createTextView() {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 48)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(DensityUtils.dp2px(context, 16), 0, DensityUtils.dp2px(context, 16), 0);
        row.setTextSize(15);
        row.setTextColor(Color.parseColor("#333333"));
        return row;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }
}
