/*
 * Requests a rewarded video ad from the provider named by each config and relays the provider's
 * callbacks to the caller's listener, reporting events along the way. requestAdImpl applies the
 * extras to the config, reports the request, then asks AdManager's implementation for that
 * provider to load the ad. On error it reports a miss and either passes the error on, once the
 * retry limit is reached, or posts a retry to the handler. On success it records the load, marks
 * the request successful, and hands the caller a RewardAdWrapper in place of the provider's ad
 * object.
 */
package com.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.ad.AdManager;
import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.base.listener.RewardVideoListener;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.RewardAd;
import com.sdk.ad.base.proxy.report.AdEventReporter;
import com.xxx.report.AdLogReporter;

/**
 * 激励视频的请求发送器
 */

public class RewardVideoAdRequest extends AdRequestDataWrapper {

    /**
     * May be null; every forwarded callback checks it first.
     */
    private RewardVideoListener listener;
    /**
     * Re-applied to the config on every call of requestAdImpl, including retries.
     */
    private Bundle extras;

    /**
     * Exposes only show, and a null provider ad turns show into a no-op instead of a crash.
     */
    private class RewardAdWrapper implements RewardAd {
        private RewardAd delegate;

        public RewardAdWrapper(RewardAd rewardAd) {
            delegate = rewardAd;
        }

        @Override
        public void show(Activity activity, Bundle extras) {
            if (delegate != null) {
                delegate.show(activity, extras);
            }
        }
    }

    public RewardVideoAdRequest(Activity context, String sceneId, Bundle extras, RewardVideoListener listener) {
        // The superclass gets the activity as its context, which requestAdImpl later casts back to
        // Activity.
        super(context, sceneId, null);
        this.listener = listener;
        this.extras = extras;
    }

    @Override
    protected void requestAdImpl(final AdSourceConfig config) {
        if (SdkConfig.debug)
            AdLogger.log("[RewardVideoAdRequestDataWrapper|requestAdImpl]request:" + requestId
                    + ", scene:" + sceneId + ",config:" + config);
        // Extras are applied before the request is reported and sent, so both see the refreshed
        // config.
        config.refreshOutsideConfig(extras);

        AdEventReporter.report("request", config, reportType);
        // The provider is chosen by config.getAdProvider(), and the stored context must be an
        // Activity for this cast.
        AdManager.getInstance().getAdImpl(config.getAdProvider())
                .requestRewardVideoAd((Activity) context, config, new RewardVideoListener() {
                    @Override
                    public void onError(AdInfo source, int errorCode, String message) {
                        if (SdkConfig.debug)
                            AdLogger.log("[RewardVideoAdRequestDataWrapper|requestAdImpl]view error, code:" + errorCode
                                    + ",msg:" + message + "request:" + requestId + ", scene:" + sceneId);
                        AdEventReporter.report("return_no", config, reportType);
                        // The caller hears about an error only once retries run out; earlier
                        // failures are reported as misses and retried silently.
                        if (isRetryLimitReached()) {  //超过重试次数，回传、直接返回不加载
                            if (SdkConfig.debug)
                                AdLogger.log("[RewardVideoAdRequestDataWrapper|requestAdImpl]error, reach max retry count!");
                            if (listener != null) {
                                listener.onError(source, errorCode, message);
                            }
                        } else {
                            if (SdkConfig.debug)
                                AdLogger.log("[RewardVideoAdRequestDataWrapper|requestAdImpl]error, retry...");
                            // Posting to the handler runs retry after this callback returns
                            // instead of re-entering the request from inside it.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    retry(); //重试
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoaded(AdInfo source, RewardAd rewardAd) {
                        // Reads provider, scene and code id from source, so a provider must not
                        // send a null source here.
                        AdLogReporter.report(source.getAdProvider(), source.getSceneId(), source.getCodeId(), "reward");
                        // The request is marked successful before the hit is reported and before
                        // the caller is told.
                        onRequestSuccess();
                        AdEventReporter.report("return_yes", config, reportType);
                        if (listener != null) {
                            RewardAd rewardAdWrapper = new RewardAdWrapper(rewardAd);
                            listener.onAdLoaded(source, rewardAdWrapper);
                        }
                    }

                    @Override
                    public void onVideoCached(AdInfo source, RewardAd rewardAd) {
                        if (listener != null) {
                            // A new wrapper is made per callback, so the objects passed to
                            // onAdLoaded and onVideoCached are different, though both wrap the ad
                            // they were given.
                            RewardAd rewardAdWrapper = new RewardAdWrapper(rewardAd);
                            listener.onVideoCached(source, rewardAdWrapper);
                        }
                    }

                    @Override
                    public void onAdShow(AdInfo source) {
                        // Show and click are the only relayed callbacks that also report an event;
                        // close, complete, skip and reward checks are forwarded as they are.
                        AdEventReporter.report("show", config, reportType);
                        if (listener != null) {
                            listener.onAdShow(source);
                        }
                    }

                    @Override
                    public void onAdClose(AdInfo source) {
                        if (listener != null) {
                            listener.onAdClose(source);
                        }
                    }

                    @Override
                    public void onVideoComplete(AdInfo source) {
                        if (listener != null) {
                            listener.onVideoComplete(source);
                        }
                    }

                    @Override
                    public void onSkippedVideo(AdInfo source) {
                        if (listener != null) {
                            listener.onSkippedVideo(source);
                        }
                    }

                    @Override
                    public void onAdClick(AdInfo source) {
                        AdEventReporter.report("click", config, reportType);
                        if (listener != null) {
                            listener.onAdClick(source);
                        }
                    }

                    @Override
                    public void onRewardVerify(AdInfo source, boolean isFinished) {
                        if (listener != null) {
                            listener.onRewardVerify(source, isFinished);
                        }
                    }
                });
    }

    @Override
    protected void onRequestError(int errorCode, String message) {
        if (listener != null) {
            listener.onError(null, errorCode, message);
        }
    }
}
