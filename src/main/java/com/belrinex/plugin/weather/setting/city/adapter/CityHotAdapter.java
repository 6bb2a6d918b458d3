/*
 * Builds the square cells of a hot-cities grid and leaves the rest to CitySearchAdapter. That
 * parent's onCreateViewHolder calls createTextView for each new holder, so overriding that one
 * method changes the cell's look. The data, the binding and the tap handling stay the parent's.
 */
package com.belrinex.plugin.weather.setting.city.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.util.DensityUtils;

/** The hot cities' grid: the search's text list with one cell for each city's name. */
public class CityHotAdapter extends CitySearchAdapter {

    public CityHotAdapter(Context context, OnSearchCityClickListener listener) {
        // The listener goes to the parent, which attaches it in onCreateViewHolder, so taps on
        // these cells report positions the same way search rows do.
        super(context, listener);
    }

    @Override
    protected TextView createTextView() {
        TextView cell = new TextView(context);
        // The cell is 36dp tall, against the parent's 48dp rows, and fills the width of its grid
        // column.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 36)));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(14);
        cell.setTextColor(Color.parseColor("#333333"));
        // A rounded 4dp grey fill stands in for the parent's flat row. A new drawable per cell
        // keeps one cell's background state from touching another's.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F3F5"));
        background.setCornerRadius(DensityUtils.dp2px(context, 4));
        cell.setBackground(background);
        return cell;
    }
}
