/*
 * Wraps one TTNativeAd so the app's ad layer can use it as both an AdSource and an AdInfo.
 * registerInteraction hands the container's first child and the click, button and close views to
 * the native ad, and forwards its click, creative-click and show callbacks to the stored
 * AdInteractionListener along with this binder and adView. The close button gets either a plain
 * close forwarder or adClickListener, which shows the dislike dialog or hides the view. Once the
 * ad is shown, a download listener rewrites the first button view's label with the download state.
 * Close, dislike and click callbacks reach a listener only after registerInteraction has stored
 * one, and the dislike dialog needs the activity stored there.
 */
package com.sdk.ad.csj.binder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.base.utils.ViewUtils;
import com.sdk.ad.base.listener.AdDismissListener;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.AdRenderParams;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.AdInfo2;
import com.sdk.ad.base.provider.AdSource;
import com.sdk.ad.base.proxy.AdProxy;
import com.sdk.ad.base.proxy.report.AdEventReporter;
import com.sdk.ad.csj.info.CsjAdInfo;
import com.sdk.ad.csj.config.CSJAdSourceConfig;

import java.util.List;

/**
 * 基础CSJ广告数据绑定器
 * 完成点击事件的回调，完成广告的交互动作
 */

public class CsjBaseAdDataBinder implements AdSource, AdInfo {

    /**
     * Can be null; interaction and click paths check for this, but release and createView call it
     * directly.
     */
    protected TTNativeAd nativeAd;
    /**
     * Set only by unregisterView; it is what every listener callback receives and what is hidden
     * on close, so it stays null until that call.
     */
    protected View adView;
    /**
     * Built once from nativeAd in the constructor and returned unchanged by getAdInfo.
     */
    private AdInfo2 adInfo;
    private CSJAdSourceConfig config;
    private AdInteractionListener listener;
    /**
     * Stored by registerInteraction and used only to build the dislike dialog.
     */
    private Activity activity;
    /**
     * Created lazily on the first close click and then reused, so its callback is attached only
     * once.
     */
    private TTAdDislike dislikeDialog;
    /**
     * Only the first element is used, and it is cast to TextView to show download state, so it
     * must be a TextView if the list is not empty.
     */
    private List<View> buttonViews;

    public CsjBaseAdDataBinder(TTNativeAd nativeAd, CSJAdSourceConfig config) {
        this.nativeAd = nativeAd;
        this.config = config;
        this.adInfo = new CsjAdInfo(nativeAd);
    }

    /**
     * The binder implements AdInfo itself, so it serves as its own listener object.
     */
    @Override
    public AdInfo getAdListener() {
        return this;
    }

    /**
     * Attached to the close button only when the button had no click listener of its own.
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == nativeAd) {
                return;
            }
            // With native dislike enabled, closing goes through the dislike dialog and
            // dislikeCallback; otherwise the view is hidden and the close is reported at once.
            if (AdProxy.getInstance().isNativeDislike()) {
                if (dislikeDialog == null) {
                    dislikeDialog = nativeAd.getDislikeDialog(activity);
                    dislikeDialog.setDislikeInteractionCallback(dislikeCallback);
                }
                dislikeDialog.showDislikeDialog();
            } else {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onClose(CsjBaseAdDataBinder.this, adView);
                }
            }
        }
    };

    /**
     * Only a selection closes the ad; showing or cancelling the dialog does nothing, so a
     * cancelled dialog leaves the ad visible.
     */
    private TTAdDislike.DislikeInteractionCallback dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onShow() {

        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            // Hiding the view and reporting the close both depend on a listener, so with none set,
            // a selection changes nothing.
            if (listener != null) {
                listener.onDislikeSelected(CsjBaseAdDataBinder.this, position, value);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                listener.onClose(CsjBaseAdDataBinder.this, adView);
            }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Only records the view as adView; nothing is detached from the native ad here.
     */
    @Override
    public void unregisterView(View view) {
        adView = view;
    }

    @Override
    public void release() {
        // Asks the SDK's download controller, if the ad has one, to change the download status.
        DownloadStatusController controller = nativeAd.getDownloadStatusController();
        if (null != controller) {
            controller.changeDownloadStatus();
            if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder]改变下载状态");
        }
    }

    @Override
    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    @Override
    public void registerInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                    List<View> buttonViews, View closeButton,
                                    AdInteractionListener interactionListener) {
        // With no native ad, activity, listener and buttonViews stay unset, so later close and
        // download callbacks have nothing to notify.
        if (nativeAd == null) return;
        this.activity = activity;
        this.listener = interactionListener;
        this.buttonViews = buttonViews;

        // The container's first child must exist and be a ViewGroup, or this cast fails; the
        // container itself is not registered.
        nativeAd.registerViewForInteraction((ViewGroup) container.getChildAt(0), clickViews,
                buttonViews, closeButton, new com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, com.bytedance.sdk.openadsdk.TTNativeAd ttNativeAd) {
                        //点击事件
                        AdEventReporter.report("click", config, 1);
                        if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder|onAdClicked]");
                        // Goes through the overridable notifyClicked, so subclasses decide which
                        // listener method a click fires.
                        notifyClicked(listener);

                    }

                    @Override
                    public void onAdCreativeClick(View view, com.bytedance.sdk.openadsdk.TTNativeAd ad) {
                        if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder|onAdCreativeClick]");
                        if (listener != null) {
                            listener.onCreativeClick(CsjBaseAdDataBinder.this, adView);
                        }
                    }

                    @Override
                    public void onAdShow(com.bytedance.sdk.openadsdk.TTNativeAd ad) {
                        if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder|onAdShow]");
                        if (listener != null) {
                            listener.onShow(CsjBaseAdDataBinder.this, adView);
                        }
                        // A new download listener is attached on each show callback, so labels
                        // update only after the ad has been shown.
                        nativeAd.setDownloadListener(new AppDownloadListener());
                    }
                });

        // A button that already has a click listener gets a direct close forwarder; a bare button
        // gets adClickListener, which may open the dislike dialog.
        if (closeButton != null) {
            if (closeButton.hasOnClickListeners()) {
                ViewUtils.bindClick(closeButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClose(CsjBaseAdDataBinder.this, adView);
                        }
                    }
                });
            } else {
                closeButton.setOnClickListener(adClickListener);
            }
        }
    }

    /**
     * The debug log prefers the title from adInfo and falls back to the native ad's own title when
     * that is empty.
     */
    protected void notifyClicked(AdInteractionListener listener) {
        if (SdkConfig.debug)
            AdLogger.log("[CSJBaseAdDataBinder|onADClicked] " + (TextUtils.isEmpty(adInfo.getTitle()) ? nativeAd.getTitle() : adInfo.getTitle()));
        if (listener != null) {
            listener.onClick(CsjBaseAdDataBinder.this, adView);
        }
    }

    /**
     * Left empty; listeners are supplied through registerInteraction instead.
     */
    @Override
    public void setViewListener(View view, AdRenderParams params) {
    }

    @Override
    public void setInteractionListener(AdDismissListener listener) {
    }

    /**
     * Returns false; this binder is not shown through this call.
     */
    @Override
    public boolean showAd(Activity activity) {
        return false;
    }

    @Override
    public String getCodeId() {
        // A null config yields a null code id instead of an exception.
        return (null == config) ? null : config.getCodeId();
    }

    @Override
    public String getSceneId() {
        // As with getCodeId, a null config gives null.
        return (config != null) ? config.getSceneId() : null;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isExpired() {
        // The ad is not tracked for expiry here.
        return false;
    }

    @Override
    public boolean isClickable() {
        // A native ad can always be clicked.
        return true;
    }

    /**
     * Always reports loaded, since the binder exists only once a native ad has been handed to it.
     */
    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public String getAdProvider() {
        return "csj";
    }

    /**
     * Only view type 1 returns the SDK's own ad view; any other type returns null.
     */
    @Override
    public View createView(Context context, int viewType) {
        if (viewType == 1) {
            return nativeAd.getAdView();
        }
        return null;
    }

    /**
     * Each callback rewrites the label of the first button view to match the download state, and
     * does nothing if the list is null or empty or its first element is null.
     */
    private class AppDownloadListener implements TTAppDownloadListener {

        @Override
        public void onIdle() {
            if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder|onIdle]");
            if (buttonViews != null && !buttonViews.isEmpty()) {
                TextView button = (TextView) buttonViews.get(0);
                if (button != null) {
                    button.setText("下载");
                }
            }
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder|onDownloadActive]");
            if (buttonViews != null && !buttonViews.isEmpty()) {
                // Progress stays 0 when totalBytes is 0 or negative, which avoids dividing by
                // zero.
                int progress = 0;
                if (totalBytes > 0) {
                    // Computed in long before the int cast: currBytes 512 and totalBytes 2048 give
                    // 51200 / 2048 = 25, shown as "25%".
                    progress = (int) (currBytes * 100 / totalBytes);
                }
                TextView button = (TextView) buttonViews.get(0);
                if (button != null) {
                    button.setText(progress + "%");
                }
            }
        }

        @Override
        public void onDownloadPaused(long l, long l1, String s, String s1) {
            if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder|onDownloadPaused]");
            if (buttonViews != null && !buttonViews.isEmpty()) {
                TextView button = (TextView) buttonViews.get(0);
                if (button != null) {
                    button.setText("继续");
                }
            }
        }

        @Override
        public void onDownloadFailed(long l, long l1, String s, String s1) {
            if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder|onDownloadFailed]");
            if (buttonViews != null && !buttonViews.isEmpty()) {
                TextView button = (TextView) buttonViews.get(0);
                if (button != null) {
                    button.setText("重试");
                }
            }
        }

        @Override
        public void onDownloadFinished(long l, String s, String s1) {
            if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder|onDownloadFinished]");
            if (buttonViews != null && !buttonViews.isEmpty()) {
                TextView button = (TextView) buttonViews.get(0);
                if (button != null) {
                    button.setText("安装");
                }
            }
        }

        @Override
        public void onInstalled(String s, String s1) {
            if (SdkConfig.debug) AdLogger.log("[CSJBaseAdDataBinder|onInstalled]");
            if (buttonViews != null && !buttonViews.isEmpty()) {
                TextView button = (TextView) buttonViews.get(0);
                if (button != null) {
                    button.setText("打开");
                }
            }
        }
    }
}
