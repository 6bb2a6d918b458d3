/*
 * Bridges one SDK rewarded-video load to two app listeners: a RewardAdEventListener and a
 * RewardVideoListener proxy. Each SDK event goes to both when set, the event listener first. In
 * autoShow mode the ad is shown as soon as it is cached. Otherwise a RewardAdShower is built up
 * front and handed to the proxy on load so the app can show it later. Every cache callback also
 * hands the proxy a fresh RewardAdShower, and every shower is wired to the shared rewardListener.
 */
package com.sdk.ad.gro.loader;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.sdk.ad.base.listener.RewardAdEventListener;
import com.sdk.ad.base.listener.RewardVideoListener;
import com.sdk.ad.gro.config.GROAdSourceConfig;
import com.sdk.ad.gro.nativead.RewardAdShower;

import java.util.Map;

public class RewardVideoAd extends GroAdInfo implements TTRewardedAdLoadCallback {

    RewardVideoListener proxyListener;
    RewardAdShower loadedAd;
    TTRewardAd rewardAd;
    boolean autoShow;
    private RewardAdEventListener adListener2;

    public RewardVideoAd(Activity activity, GROAdSourceConfig source, RewardAdEventListener adListener, RewardVideoListener listener, TTRewardAd rewardAd, boolean autoShow) {
        super(source);
        this.activity2 = activity;
        this.adListener2 = adListener;
        this.rewardAd = rewardAd;
        this.autoShow = autoShow;
        // Field initializers run before this body, so rewardListener is already set when the
        // shower is built. In autoShow mode loadedAd stays null.
        if (!this.autoShow) {
            loadedAd = new RewardAdShower(this.rewardAd, config2, rewardListener);
        }
        this.proxyListener = listener;
    }

    private TTRewardedAdListener rewardListener = new TTRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            if (adListener2 != null) {
                adListener2.onAdShow(RewardVideoAd.this);
            }
            if (proxyListener != null) {
                proxyListener.onAdShow(RewardVideoAd.this);
            }
        }

        @Override
        public void onRewardClick() {
            if (adListener2 != null) {
                adListener2.onAdClick(RewardVideoAd.this);
            }
            if (proxyListener != null) {
                proxyListener.onAdClick(RewardVideoAd.this);
            }
        }

        @Override
        public void onRewardedAdClosed() {
            if (adListener2 != null) {
                adListener2.onAdClose(RewardVideoAd.this);
            }
            if (proxyListener != null) {
                proxyListener.onAdClose(RewardVideoAd.this);
            }
        }

        @Override
        public void onVideoComplete() {
            if (adListener2 != null) {
                adListener2.onVideoComplete(RewardVideoAd.this);
            }
            if (proxyListener != null) {
                proxyListener.onVideoComplete(RewardVideoAd.this);
            }
        }

        @Override
        public void onVideoError() {
            if (adListener2 != null) {
                // Playback errors carry no SDK details, so both listeners get the same fixed code
                // and message.
                adListener2.onError(RewardVideoAd.this, -1, "unknown");
            }
            if (proxyListener != null) {
                proxyListener.onError(RewardVideoAd.this, -1, "unknown");
            }
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Map<String, Object> extraInfo = rewardItem.getCustomData();
            if (extraInfo != null) {
                String adnName = (String) extraInfo.get("adnName");
                switch (adnName == null ? "" : adnName) {
                    case "gdt":
                        break;
                    default:
                        break;
                }
            }
            // Both listeners receive the same rewardVerify() flag read from the SDK's reward item.
            if (adListener2 != null) {
                adListener2.onRewardVerify(RewardVideoAd.this, rewardItem.rewardVerify());
            }
            if (proxyListener != null) {
                proxyListener.onRewardVerify(RewardVideoAd.this, rewardItem.rewardVerify());
            }
        }

        @Override
        public void onSkippedVideo() {
            if (adListener2 != null) {
                adListener2.onSkippedVideo(RewardVideoAd.this);
            }
            if (proxyListener != null) {
                proxyListener.onSkippedVideo(RewardVideoAd.this);
            }
        }
    };
    /**
     * Set in the constructor; it gates onRewardVideoAdLoad and is the activity passed to
     * showRewardAd in autoShow mode.
     */
    private Activity activity2;

    @Override
    public void onRewardVideoLoadFail(AdError adError) {
        if (adListener2 != null) {
            adListener2.onError(this, adError.code, adError.message);
        }
        if (proxyListener != null) {
            proxyListener.onError(this, adError.code, adError.message);
        }
    }

    @Override
    public void onRewardVideoAdLoad() {
        // With no activity only the event listener hears of it, as an error with its own fixed
        // code; the proxy gets neither an error nor onAdLoaded.
        if (activity2 == null) {
            if (adListener2 != null) {
                adListener2.onError(RewardVideoAd.this, -5, "no activity");
            }
            return;
        }
        if (adListener2 != null) {
            adListener2.onAdLoaded(RewardVideoAd.this);
        }
        if (proxyListener != null) {
            // The proxy receives the shower built in the constructor, which is null in autoShow
            // mode.
            proxyListener.onAdLoaded(this, loadedAd);
        }
    }

    @Override
    public void onRewardVideoCached() {
        if (autoShow) {
            // Playback is requested before the proxy is told of the cache.
            rewardAd.showRewardAd(activity2, rewardListener);
        }
        if (proxyListener != null) {
            // A new shower is created on each cache callback instead of reusing loadedAd, so the
            // proxy can hold two different showers over the same rewardAd.
            proxyListener.onVideoCached(this, new RewardAdShower(rewardAd, config2, rewardListener));
        }
    }
}
