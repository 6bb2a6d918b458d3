/*
 * Requests a full-screen video for a scene through its first slot's adapter, handing the caller's
 * listener straight to it.
 */
package com.sdk.ad.reward;

import android.app.Activity;

import com.sdk.ad.AdManager;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.FullScreenAdListener;

/** A full-screen video that plays as soon as it is cached. */
public class DrawAdRequest extends AdRequestDataWrapper {
    private final FullScreenAdListener listener;

    public DrawAdRequest(Activity activity, String sceneId, FullScreenAdListener listener) {
        super(activity, sceneId, null);
        this.listener = listener;
    }

    @Override
    protected void requestAdImpl(AdSourceConfig config) {
        // The adapter reports to the listener directly, so a failure reaches the caller and no
        // next slot is asked; onRequestError answers only when the scene has no slot.
        AdManager.getInstance().getAdImpl(config.getAdProvider())
                .loadVideoAd((Activity) context, config, listener);
    }

    @Override
    protected void onRequestError(int errorCode, String message) {
        if (listener != null) {
            listener.onError(null, errorCode, message);
        }
    }
}
