/*
 * Fragment that only shows the common loading layout and opts out of statistics; its null page id
 * makes reportEnter and reportLeave no-ops.
 */
package com.belrinex.cleanmaster.plugin.clean.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class LoadingFragment extends BaseFragment {

    public static LoadingFragment newInstance() {

        Bundle args = new Bundle();

        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overriding this bypasses BaseFragment's inflated-flag path. attachToRoot is false
        // because the fragment manager adds the view to the container.
        return inflater.inflate(PluginResources.layout.common_loading,container,false);
    }

    @Override
    protected boolean shouldTrackStats() {
        return false;
    }

    @Override
    protected String getStatsPageId() {
        return null;
    }

}
