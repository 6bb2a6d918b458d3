/*
 * Fragment with two clickable rows; tapping either requests a rewarded ad with placement
 * "small_app" through AdManager2. Only when the ad reports reward verification is an activity in a
 * separate package launched by explicit component. Statistics are off because the page id is null.
 * Listeners are bound in onViewCreated, so both rows must exist in fragment_script.
 */
package com.belrinex.cleanmaster.plugin.clean.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.RewardAdEventListener;
import com.sdk.ad.base.provider.AdInfo;

public class ScriptFragment extends BaseFragment implements View.OnClickListener {

    public static ScriptFragment newInstance() {
        ScriptFragment fragment = new ScriptFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected boolean shouldTrackStats() {
        return false;
    }

    @Override
    protected String getStatsPageId() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(PluginResources.layout.fragment_script,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView returns null if an id is missing from the layout, which would make the
        // setOnClickListener calls below throw. Both rows share this fragment as their listener.
        LinearLayout liugouLayout = findView(PluginResources.id.script_liugou_ll);
        LinearLayout douyinLayout = findView(PluginResources.id.script_douyin_ll);
        liugouLayout.setOnClickListener(this);
        douyinLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any other view does nothing.
        int id = v.getId();
        if (id == PluginResources.id.script_liugou_ll) {
            AdManager2.showRewardAd(getActivity(), "small_app", new RewardAdEventListener() {
                // Every callback except onRewardVerify is empty, so a failed, dismissed or skipped
                // ad leaves the screen unchanged.
                @Override
                public void onAdLoaded(AdInfo adInfo) {

                }

                @Override
                public void onAdShow(AdInfo adInfo, boolean isVideo) {

                }

                @Override
                public void onAdFailed(AdInfo adInfo, int errorCode, String errorMsg) {

                }

                @Override
                public void onAdClicked(AdInfo adInfo) {

                }

                // Navigation happens only here. startActivity throws ActivityNotFoundException if
                // the target component is not installed.
                @Override
                public void onRewardVerify(AdInfo adInfo) {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.qihoo.plugin.simulation", "com.qihoo.plugin.simulation.LiuGouActivity");
                    intent.setComponent(componentName);
                    startActivity(intent);
                }

                @Override
                public void onAdDismissed(AdInfo adInfo) {

                }

                @Override
                public void onVideoComplete(AdInfo adInfo) {

                }

                @Override
                public void onVideoSkipped(AdInfo adInfo) {

                }
            });
        } else if (id == PluginResources.id.script_douyin_ll) {
            // Same flow as the first row; only the target activity class differs.
            AdManager2.showRewardAd(getActivity(), "small_app", new RewardAdEventListener() {
                @Override
                public void onAdLoaded(AdInfo adInfo) {

                }

                @Override
                public void onAdShow(AdInfo adInfo, boolean isVideo) {

                }

                @Override
                public void onAdFailed(AdInfo adInfo, int errorCode, String errorMsg) {

                }

                @Override
                public void onAdClicked(AdInfo adInfo) {

                }

                @Override
                public void onRewardVerify(AdInfo adInfo) {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.qihoo.plugin.simulation", "com.qihoo.plugin.simulation.AssistActivity");
                    intent.setComponent(componentName);
                    startActivity(intent);
                }

                @Override
                public void onAdDismissed(AdInfo adInfo) {

                }

                @Override
                public void onVideoComplete(AdInfo adInfo) {

                }

                @Override
                public void onVideoSkipped(AdInfo adInfo) {

                }
            });
        }
    }
}
