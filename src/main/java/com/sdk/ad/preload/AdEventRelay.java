/*
 * Forwards feed-ad events from an adapter to whichever screen listener is bound when each event
 * arrives; events sent before a listener is bound are dropped. The relay is handed to the adapter
 * at load time and to the screen later through its binder sides, so one object links both. Both
 * close events also tell the dismiss listener.
 */
package com.sdk.ad.preload;

import android.view.View;

import com.sdk.ad.base.listener.AdDismissListener;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.provider.AdInfo;

/**
 * Stands between a feed ad's adapter and the screen: passes each event the adapters send on to
 * the screen's listener bound now or later, and a close also to its dismiss listener.
 */
public class AdEventRelay implements AdInteractionListener, AdInteractionBinder, AdDismissBinder {
    /**
     * Null until bindInteraction; every forwarding method checks it, so an unbound relay ignores
     * events.
     */
    private AdInteractionListener listener;
    private AdDismissListener dismissListener;

    @Override
    public void bindInteraction(AdInteractionListener listener) {
        // A later bind replaces the earlier listener; only the latest one receives events.
        this.listener = listener;
    }

    @Override
    public void bindDismiss(AdDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onShow(AdInfo adInfo, View adView) {
        if (listener != null) listener.onShow(adInfo, adView);
    }

    @Override
    public void onAdShow(AdInfo adInfo, View adView) {
        if (listener != null) listener.onAdShow(adInfo, adView);
    }

    @Override
    public void onClick(AdInfo adInfo, View adView) {
        if (listener != null) listener.onClick(adInfo, adView);
    }

    @Override
    public void onAdClick(AdInfo adInfo, View adView) {
        if (listener != null) listener.onAdClick(adInfo, adView);
    }

    @Override
    public void onCreativeClick(AdInfo adInfo, View adView) {
        if (listener != null) listener.onCreativeClick(adInfo, adView);
    }

    @Override
    public void onDetailShow(AdInfo adInfo, View adView) {
        if (listener != null) listener.onDetailShow(adInfo, adView);
    }

    @Override
    public void onAdRegistered(AdInfo adInfo, View adView) {
        if (listener != null) listener.onAdRegistered(adInfo, adView);
    }

    @Override
    public void onDetailClick(AdInfo adInfo, View adView) {
        if (listener != null) listener.onDetailClick(adInfo, adView);
    }

    @Override
    public void onDetailAdClick(AdInfo adInfo, View adView) {
        if (listener != null) listener.onDetailAdClick(adInfo, adView);
    }

    @Override
    public void onDislikeSelected(AdInfo adInfo, int position, String value) {
        if (listener != null) listener.onDislikeSelected(adInfo, position, value);
    }

    @Override
    public void onRenderFail(AdInfo adInfo, int errorCode, String errorMsg) {
        if (listener != null) listener.onRenderFail(adInfo, errorCode, errorMsg);
    }

    @Override
    public void onClose(AdInfo adInfo, View adView) {
        // The screen's listener hears the close first, then the dismiss listener learns the ad is
        // gone.
        if (listener != null) listener.onClose(adInfo, adView);
        dismissed(adInfo);
    }

    @Override
    public void onAdClosed(AdInfo adInfo, View adView) {
        // Same order as onClose; a network that sends both onClose and onAdClosed reaches the
        // dismiss listener once for each.
        if (listener != null) listener.onAdClosed(adInfo, adView);
        dismissed(adInfo);
    }

    private void dismissed(AdInfo adInfo) {
        if (dismissListener != null) {
            dismissListener.onAdDismiss(adInfo);
        }
    }
}
