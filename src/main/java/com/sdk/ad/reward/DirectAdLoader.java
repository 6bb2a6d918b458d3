/*
 * Loads a feed ad for a scene by asking its slots one after another. For each slot, requestAdImpl
 * picks the adapter and chooses template rendering or views built from returned sources; both
 * paths end in one callback that marks success or asks the next slot.
 */
package com.sdk.ad.reward;

import android.content.Context;
import android.view.View;

import com.sdk.ad.AdManager;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.AdDismissListener;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.AdLoadListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.AdSdkProvider;
import com.sdk.ad.base.provider.AdSource;
import com.sdk.ad.preload.AdEventRelay;
import com.sdk.ad.view.AdViewFactory;

import java.util.List;

/**
 * Loads a feed ad for a scene into views. A network that renders its own templates hands back the
 * views; otherwise its ads come back as sources and AdViewFactory builds their views. A slot that
 * fails passes the request on to the next one.
 */
public class DirectAdLoader extends AdRequestDataWrapper {
    private final FeedTemplateAdCallback loadCallback;
    /**
     * One relay for every slot of this loader, so whichever slot serves the ad reports to the same
     * screen listeners bound here.
     */
    private final AdEventRelay events = new AdEventRelay();

    public DirectAdLoader(Context context, String sceneId, FeedTemplateAdCallback loadCallback,
                          AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        super(context, sceneId, null);
        this.loadCallback = loadCallback;
        events.bindInteraction(interactionListener);
        events.bindDismiss(dismissListener);
    }

    @Override
    protected void requestAdImpl(final AdSourceConfig config) {
        AdSdkProvider provider = AdManager.getInstance().getAdImpl(config.getAdProvider());
        final FeedTemplateAdCallback result = new FeedTemplateAdCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<View> views) {
                // Marks the request answered, so a later failure from it goes to the caller
                // instead of another slot.
                onRequestSuccess();
                if (loadCallback != null) {
                    loadCallback.onAdLoaded(adInfo, views);
                }
            }

            @Override
            public void onAdFailed(AdInfo adInfo, int errorCode, String errorMsg) {
                // With three slots that all fail, the failures at index 0 and 1 move on to the
                // next slot, and the third, at 3 >= 3, reaches the caller with that slot's error.
                if (!isRetryLimitReached()) {
                    retry();
                } else if (loadCallback != null) {
                    loadCallback.onAdFailed(adInfo, errorCode, errorMsg);
                }
            }
        };
        // Render type 1 means the adapter builds the views itself and reports through the result
        // callback directly.
        if (provider.getAdRenderType(config) == 1) {
            provider.loadAd(context, config, result, events);
            return;
        }
        provider.loadAd(context, config, null, provider, new AdLoadListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<AdSource> adSources) {
                List<View> views = AdViewFactory.createAdViews(context, config, adSources, events);
                // Sources that yield no view count as a failed slot with code -2, so the next slot
                // is tried.
                if (views == null || views.isEmpty()) {
                    result.onAdFailed(adInfo, -2, "no view for the ad");
                } else {
                    result.onAdLoaded(adInfo, views);
                }
            }

            @Override
            public void onAdFailed(AdInfo adInfo, int errorCode, String errorMsg) {
                result.onAdFailed(adInfo, errorCode, errorMsg);
            }
        });
    }

    @Override
    protected void onRequestError(int errorCode, String message) {
        if (loadCallback != null) {
            // Reached when load finds no slot to ask, as for a scene with no slot of a started
            // network; the caller gets null ad info.
            loadCallback.onAdFailed(null, errorCode, message);
        }
    }
}
