/*
 * Holds a list of already-built ad views and shows one per RecyclerView row, inside a full-width,
 * content-high FrameLayout created for each holder. setAdViews replaces the whole list and
 * redraws.
 */
package com.gardetro.cleanmaster.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** A list of the ad views a screen loaded, each in its own row. */
public class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /** The screen the ads are for (2: the battery saver's result). */
    private final int type;
    private final List<View> adViews = new ArrayList<>();

    public AdAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setAdViews(List<View> views) {
        adViews.clear();
        adViews.addAll(views);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout row = (FrameLayout) holder.itemView;
        View ad = adViews.get(position);
        // Empty the row first, since a recycled row still holds the ad it showed before.
        row.removeAllViews();
        // A view can have only one parent; an ad still attached to another row or elsewhere is
        // detached first, because addView would otherwise throw.
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        row.addView(ad);
    }

    @Override
    public int getItemCount() {
        return adViews.size();
    }
}
