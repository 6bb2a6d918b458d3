package com.sdk.ad.reward;

import android.app.Activity;

import com.sdk.ad.AdManager;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.RewardAdEventListener;

/** A video that plays over the screen as soon as it is loaded and may earn a reward. */
public class InterstitialAdRequest extends AdRequestDataWrapper {
    private final RewardAdEventListener listener;

    public InterstitialAdRequest(Activity activity, String sceneId, RewardAdEventListener listener) {
        super(activity, sceneId, null);
        this.listener = listener;
    }

    @Override
    protected void requestAdImpl(AdSourceConfig config) {
        AdManager.getInstance().getAdImpl(config.getAdProvider())
                .loadRewardVideoAd((Activity) context, config, listener);
    }

    @Override
    protected void onRequestError(int errorCode, String message) {
        if (listener != null) {
            listener.onError(null, errorCode, message);
        }
    }
}
