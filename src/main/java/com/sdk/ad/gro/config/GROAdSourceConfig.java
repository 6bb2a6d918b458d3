package com.sdk.ad.gro.config;

import android.os.Bundle;

import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.config.AdSourceConfig;

/**
 * One GroMore slot of a scene, sized and typed by the app's bundle: ad_width, ad_height,
 * ad_pos_type, card_type, ad_count, splash_timeout (ms), reward_amount.
 */
public class GROAdSourceConfig extends AdSourceConfig {
    private int splashTimeout = 3000;
    private int rewardAmount;

    public GROAdSourceConfig(String sceneId, String codeId, Bundle bundle) {
        super("gro", sceneId, codeId);
        refreshOutsideConfig(bundle);
    }

    /** A request's extras override the slot's values they name. */
    @Override
    public void refreshOutsideConfig(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mAdWidth = bundle.getInt("ad_width", mAdWidth);
        mAdHeight = bundle.getInt("ad_height", mAdHeight);
        mAdPosType = bundle.getInt("ad_pos_type", mAdPosType);
        mCardType = bundle.getInt("card_type", mCardType);
        mAdCount = bundle.getInt("ad_count", mAdCount);
        splashTimeout = bundle.getInt("splash_timeout", splashTimeout);
        rewardAmount = bundle.getInt("reward_amount", rewardAmount);
    }

    public int getSplashTimeout() {
        return splashTimeout;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    /** The app's config names no reward; the network shows its own. */
    public String getRewardName() {
        return null;
    }

    public String getRewardUserId() {
        return SdkConfig.umid;
    }

    /** 1 portrait, 2 landscape: a slot wider than high is landscape. */
    public int getOrientation() {
        return mAdWidth > mAdHeight && mAdHeight > 0 ? 2 : 1;
    }
}
