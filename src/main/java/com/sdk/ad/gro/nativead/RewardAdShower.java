/*
 * Holds an already loaded reward ad together with the listener that will get its events. A caller
 * can then show it through RewardAd by supplying only an activity.
 */
package com.sdk.ad.gro.nativead;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.sdk.ad.base.provider.RewardAd;
import com.sdk.ad.gro.config.GROAdSourceConfig;

public class RewardAdShower implements RewardAd {
    private TTRewardAd rewardAd;
    private GROAdSourceConfig config;
    TTRewardedAdListener listener ;


    public RewardAdShower(TTRewardAd rewardAd, GROAdSourceConfig config , TTRewardedAdListener listener) {
        this.rewardAd = rewardAd;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void show(Activity activity, Bundle args) {
        // With no ad this is a no-op. The args bundle is not used.
        if(this.rewardAd != null) {
            this.rewardAd.showRewardAd(activity,this.listener);
        }
    }
}
