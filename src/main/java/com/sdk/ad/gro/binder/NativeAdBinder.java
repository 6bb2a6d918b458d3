/*
 * Adapts one SDK native ad to the app's AdSource and AdInfo interfaces. registerInteraction must
 * run before events reach the app: it stores the activity, listener and root view, then installs
 * an SDK listener that forwards shows and clicks. Clicks are reported to AdEventReporter and then
 * routed through the overridable handleClick. A visible dislike close view opens the SDK dislike
 * dialog, and a selection goes through the shared dislikeCallback, which hides adView and reports
 * the close. release, resume, pause, setViewListener and setInteractionListener have empty bodies,
 * and showAd always returns false.
 */
package com.sdk.ad.gro.binder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.TTAdDislike;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.base.listener.AdDismissListener;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.AdRenderParams;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.AdInfo2;
import com.sdk.ad.base.provider.AdSource;
import com.sdk.ad.base.proxy.AdProxy;
import com.sdk.ad.base.proxy.report.AdEventReporter;
import com.sdk.ad.gro.config.GROAdSourceConfig;
import com.sdk.ad.gro.nativead.TtNativeAdWrapper;

import java.util.List;

public class NativeAdBinder implements AdSource, AdInfo {

    protected TTNativeAd nativeAd;
    private AdInfo2 adInfo;
    private AdInteractionListener adListener;
    private GROAdSourceConfig config;
    private TTAdDislike dislikeDialog;
    private Activity activity;
    protected View adView;
    private List<View> clickViews;

    public NativeAdBinder(TTNativeAd bean, GROAdSourceConfig config) {
        this.nativeAd = bean;
        this.config = config;
        // The wrapper is built once, so getAdInfo returns the same object for the binder's whole
        // lifetime.
        adInfo = new TtNativeAdWrapper(nativeAd);
    }

    @Override
    public boolean isClickable() {
        // A native ad can always be clicked.
        return true;
    }

    @Override
    public boolean isExpired() {
        // The ad is not tracked for expiry here.
        return false;
    }

    @Override
    public Object getExtra() {
        // Returns the wrapped TTNativeAd itself, which is null if the binder was built with a null
        // bean.
        return getNativeAd();
    }

    @Override
    public void registerInteraction(Activity activity, ViewGroup adRootView, List<View> dislikeViews, List<View> clickViews, View dislikeCloseView, AdInteractionListener listener) {
        // Without an SDK ad nothing is stored and the dislike close view's visibility is left as
        // it was.
        if (nativeAd == null) {
            return;
        }
        this.activity = activity;
        this.adListener = listener;
        this.clickViews = clickViews;
        // The SDK callbacks and dislikeCallback read these fields when an event fires, not when
        // they are created. A later registerInteraction call therefore changes which listener and
        // view those events reach.
        this.adView = adRootView;
        // Replaces any listener set earlier on this ad. adView in the events below is the
        // registered root, or whatever unregisterView stored later.
        nativeAd.setTTNativeAdListener(new TTNativeAdListener() {
            /**
             * 广告曝光回调
             */
            @Override
            public void onAdShow() {
                if (SdkConfig.DEBUG) {
                    AdLogger.log("[CSJBaseAdDataBinder|onAdShow]");
                }
                if (adListener != null) {
                    adListener.onAdShow(NativeAdBinder.this, adView);
                }
            }

            /**
             * 广告点击回调
             */
            @Override
            public void onAdClick() {
                if (SdkConfig.DEBUG) {
                    AdLogger.log("[CSJBaseAdDataBinder|onAdClicked]");
                }
                // The click is reported before handleClick runs, whether or not adListener is set;
                // subclasses change only the forwarding step.
                AdEventReporter.report("click", config, 1);
                handleClick(adListener);
            }
        });
        // The dislike UI is offered only when the SDK ad has a dislike option and a close view was
        // passed. The dialog is fetched once per registration and reused for every click on the
        // close view.
        if (nativeAd.hasDislike() && dislikeCloseView != null) {
            final TTAdDislike dislikeDialog = nativeAd.getDislikeDialog(activity);
            dislikeCloseView.setVisibility(View.VISIBLE);
            dislikeCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dislikeDialog.showDislikeDialog();
                    dislikeDialog.setDislikeCallback(new TTDislikeCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value) {
                            // reported, then the ad is hidden and closed
                            dislikeCallback.onSelected(position, value);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onRefuse() {
                        }
                    });
                }
            });
        } else {
            // Without a dislike option or without a close view nothing is registered for the
            // dislike; a close view that is there is hidden.
            if (dislikeCloseView != null) {
                dislikeCloseView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void unregisterView(View adView) {
        // Only records the view that later events and dislike handling pass along as adView;
        // nothing is detached from nativeAd.
        this.adView = adView;
    }

    @Override
    public void release() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    private View.OnClickListener dislikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (nativeAd == null) {
                return;
            }
            if (AdProxy.getInstance().useDislikeDialog()) {
                if (dislikeDialog == null) {
                    dislikeDialog = nativeAd.getDislikeDialog(activity);
                    dislikeDialog.setDislikeCallback(dislikeCallback);
                }
                dislikeDialog.showDislikeDialog();
            } else {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                adListener.onAdClosed(NativeAdBinder.this, adView);
            }
        }
    };

    /**
     * Shared handler for a chosen dislike reason. When a listener is registered it reports the
     * position and value, hides adView if one is set, and then reports the close. Without a
     * listener the selection is dropped.
     */
    private TTDislikeCallback dislikeCallback = new TTDislikeCallback() {
        @Override
        public void onShow() {
        }

        @Override
        public void onSelected(int position, String value) {
            if (adListener != null) {
                adListener.onDislikeSelected(NativeAdBinder.this, position, value);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                adListener.onAdClosed(NativeAdBinder.this, adView);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onRefuse() {
        }
    };

    @Override
    public boolean isLoaded() {
        // Always reports loaded; no load state is kept.
        return true;
    }

    @Override
    public View createView(Context context, int type) {
        View view = null;
        // Only type 1 yields a view; any other type falls through and returns null.
        switch (type) {
            // 1: express (template-rendered) view
            case 1:
                view = nativeAd.getExpressView();
                break;
        }
        return view;
    }

    @Override
    public String getCodeId() {
        return config == null ? null : config.getCodeId();
    }

    @Override
    public String getSceneId() {
        return config != null ? config.getSceneId() : null;
    }

    @Override
    public String getAdProvider() {
        // Reports "csj" as the provider, while the loaders in this package report "gro".
        return "csj";
    }


    @Override
    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    public TTNativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Default click route: forwards a plain onAdClick with the stored adView. DetailNativeAdBinder
     * overrides this to send a detail click instead.
     */
    protected void handleClick(AdInteractionListener listener) {
        if (SdkConfig.DEBUG) {
            // Logs the wrapper's title, falling back to the SDK ad's own title when the wrapper's
            // is null or empty.
            AdLogger.log("[CSJBaseAdDataBinder|onADClicked] " + (TextUtils.isEmpty(adInfo.getTitle()) ? nativeAd.getTitle() : adInfo.getTitle()));
        }
        if (listener != null) {
            listener.onAdClick(this, adView);
        }
    }

    @Override
    public void setViewListener(View adView, AdRenderParams renderParams) {

    }

    @Override
    public void setInteractionListener(AdDismissListener listener) {

    }

    @Override
    public boolean showAd(Activity context) {
        // This binder has no show step of its own.
        return false;
    }

    @Override
    public AdInfo getAdListener() {
        // Returns the binder itself, since it also implements AdInfo.
        return this;
    }
}
