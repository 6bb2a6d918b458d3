/*
 * Carries no state: an adapter call runs down the chain of default methods until it reaches the
 * empty hooks, and some events branch to several hooks in a fixed order. The chains can be two
 * steps deep: onShow goes to onAdShow, which then reaches onAdShown and onAdExposed. A screen that
 * overrides a routing method, rather than a hook, replaces that forwarding. The hooks below it
 * then stop hearing the event, unless the override also calls AdInteractionListener.super.
 */
package com.sdk.ad.base.listener;

import android.view.View;

import com.sdk.ad.base.provider.AdInfo;

/**
 * What happens to a shown feed ad. The adapters call the first group (onShow, onAdShow, onClick,
 * onAdClick, onCreativeClick, onDetail*, onClose, onAdClosed, onDislikeSelected, onRenderFail);
 * each hands on to the names the screens override, so a screen hears an event under whichever of
 * its names it wrote. Every method is optional.
 */
public interface AdInteractionListener {
    /**
     * One adapter onShow reaches onAdShown and onAdExposed, because onAdShow branches in its turn.
     */
    default void onShow(AdInfo adInfo, View adView) {
        onAdShow(adInfo, adView);
    }

    /**
     * onAdShown runs before onAdExposed; if the first throws, the second is never reached.
     */
    default void onAdShow(AdInfo adInfo, View adView) {
        onAdShown(adInfo, adView);
        onAdExposed(adInfo, adView);
    }

    default void onClick(AdInfo adInfo, View adView) {
        onAdClick(adInfo, adView);
    }

    default void onAdClick(AdInfo adInfo, View adView) {
        onAdClicked(adInfo, adView);
    }

    /**
     * A creative click reaches both creative hooks but never onAdClicked, so a screen counting
     * every click must override both paths.
     */
    default void onCreativeClick(AdInfo adInfo, View adView) {
        onCreativeClicked(adInfo, adView);
        onAdCreativeClicked(adInfo, adView);
    }

    /**
     * onDetailShow and onAdRegistered forward nowhere; a screen overrides them directly to hear
     * them.
     */
    default void onDetailShow(AdInfo adInfo, View adView) {
    }

    default void onAdRegistered(AdInfo adInfo, View adView) {
    }

    default void onDetailClick(AdInfo adInfo, View adView) {
        onAdDetailClick(adInfo, adView);
    }

    /**
     * Both detail-click names end in onAdDetailClick, so a screen overriding only that hook hears
     * either one.
     */
    default void onDetailAdClick(AdInfo adInfo, View adView) {
        onAdDetailClick(adInfo, adView);
    }

    default void onClose(AdInfo adInfo, View adView) {
        onAdClosed(adInfo, adView);
    }

    /**
     * onClose lands here as well, so one close fires onAdClose, onAdDismiss and onAdDismissed, in
     * that order.
     */
    default void onAdClosed(AdInfo adInfo, View adView) {
        onAdClose(adInfo, adView);
        onAdDismiss(adInfo, adView);
        onAdDismissed(adInfo, adView);
    }

    /**
     * The chosen reason's position and value are dropped, and the hook gets a null view.
     */
    default void onDislikeSelected(AdInfo adInfo, int position, String value) {
        onDislikeClicked(adInfo, null);
    }

    /**
     * A render failure fires the three render hooks in order but never onAdError, so a screen that
     * overrides only onAdError does not hear it.
     */
    default void onRenderFail(AdInfo adInfo, int errorCode, String errorMsg) {
        onAdRenderError(adInfo, errorCode, errorMsg);
        onAdRenderFail(adInfo, errorCode, errorMsg);
        onAdRenderFailed(adInfo, errorCode, errorMsg);
    }

    // the screens' names

    default void onAdShown(AdInfo adInfo, View adView) {
    }

    default void onAdExposed(AdInfo adInfo, View adView) {
    }

    default void onAdClicked(AdInfo adInfo, View adView) {
    }

    default void onAdClickAlt(AdInfo adInfo, View adView) {
    }

    default void onAdClickedExtra(AdInfo adInfo, View adView) {
    }

    default void onCreativeClicked(AdInfo adInfo, View adView) {
    }

    default void onAdCreativeClicked(AdInfo adInfo, View adView) {
    }

    default void onAdDetailClick(AdInfo adInfo, View adView) {
    }

    default void onAdDownloadClick(AdInfo adInfo, View adView) {
    }

    default void onAdDownloadStart(AdInfo adInfo, View adView) {
    }

    default void onAdInstall(AdInfo adInfo, View adView) {
    }

    default void onAdClose(AdInfo adInfo, View adView) {
    }

    default void onAdDismiss(AdInfo adInfo, View adView) {
    }

    default void onAdDismissed(AdInfo adInfo, View adView) {
    }

    default void onDislikeClicked(AdInfo adInfo, View adView) {
    }

    default void onAdSkip(AdInfo adInfo, View adView) {
    }

    default void onAdSkipped(AdInfo adInfo, View adView) {
    }

    default void onAdStart(AdInfo adInfo, View adView) {
    }

    default void onAdEnd(AdInfo adInfo, View adView) {
    }

    default void onAdComplete(AdInfo adInfo, View adView) {
    }

    default void onAdRenderSuccess(AdInfo adInfo, View adView) {
    }

    default void onRenderSuccess(AdInfo adInfo, View adView) {
    }

    default void onVideoStart(AdInfo adInfo, View adView) {
    }

    default void onVideoPause(AdInfo adInfo, View adView) {
    }

    default void onVideoEnd(AdInfo adInfo, View adView) {
    }

    default void onVideoComplete(AdInfo adInfo, View adView) {
    }

    default void onAdError(AdInfo adInfo, int errorCode, String errorMsg) {
    }

    default void onAdRenderError(AdInfo adInfo, int errorCode, String errorMsg) {
    }

    default void onAdRenderFail(AdInfo adInfo, int errorCode, String errorMsg) {
    }

    default void onAdRenderFailed(AdInfo adInfo, int errorCode, String errorMsg) {
    }

    default void onAdShowError(AdInfo adInfo, int errorCode, String errorMsg) {
    }

    default void onShowFail(AdInfo adInfo, int errorCode, String errorMsg) {
    }

    default void onVideoError(AdInfo adInfo, int errorCode, String errorMsg) {
    }
}
