/*
 * Loads a splash ad through the provider named in the slot's config, which gets the container to
 * draw into and the render context to report to; request errors go to that render context too.
 */
package com.sdk.ad.reward;

import android.content.Context;
import android.view.ViewGroup;

import com.sdk.ad.AdManager;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.AdRenderContext;

/** A splash ad drawn into the screen's container. */
public class SplashAdRequest extends AdRequestDataWrapper {
    private final ViewGroup container;
    private final AdRenderContext renderContext;

    /**
     * Unlike the activity-bound requests, any Context works here, since loadSplashAd takes it
     * without a cast.
     */
    public SplashAdRequest(Context context, String sceneId, ViewGroup container, AdRenderContext renderContext) {
        super(context, sceneId, null);
        this.container = container;
        this.renderContext = renderContext;
    }

    @Override
    protected void requestAdImpl(AdSourceConfig config) {
        AdManager.getInstance().getAdImpl(config.getAdProvider())
                .loadSplashAd(context, config, container, renderContext);
    }

    @Override
    protected void onRequestError(int errorCode, String message) {
        // With no render context the error is dropped.
        if (renderContext != null) {
            renderContext.onError(null, errorCode, message);
        }
    }
}
