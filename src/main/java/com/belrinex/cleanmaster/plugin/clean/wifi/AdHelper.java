/*
 * Formats measured speeds for display and loads one template banner ad into a caller's container.
 * loadBannerAd hands AdManager2 two callbacks: the load callback places the first returned view in
 * the container, and the interaction listener reports show, click, download-click and close events
 * through StatsReporter, tagged with the provider name. Page-view reports are rate-limited by a
 * one-element boolean array owned by the caller, so each banner slot keeps its own gate.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.common.AdViewUtils;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdHelper {
    /**
     * Shared by every call to formatSpeed; the pattern keeps at most two decimals and drops
     * trailing zeros.
     */
    static DecimalFormat formatter = new DecimalFormat("###.##");

    /**
     * Takes kilobytes per second and switches unit above 1000, not 1024: 1536 gives "1.54MB/S",
     * while exactly 1000 stays "1000KB/S".
     */
    public static String formatSpeed(double dSpeedKB) {
        if (dSpeedKB > 1000) {
            return formatter.format(dSpeedKB / 1000) + "MB/S";
        } else {
            return formatter.format(dSpeedKB) + "KB/S";
        }
    }

    /**
     * pvAllowed needs at least one element and callers pass it as {true}; it is read and cleared
     * from the ad callbacks and set back from a Timer thread.
     */
    public static void loadBannerAd(final Context context, String positionCode,
                                     FrameLayout bannerContainer,
                                     final boolean[] pvAllowed) {
        AdManager2.loadTemplateAd(context, positionCode, new FeedTemplateAdCallback() {
            @Override
            public void onAdLoadFailed(AdInfo adInfo, int errCode, String errMsg) {
                // The failure report needs a code id, so a failure without AdInfo is not reported.
                if (adInfo != null) {
                    StatsReporter.reportDustAd(context, "request_no", adInfo.getCodeId());
                }
            }

            @Override
            public void onAdLoaded(AdInfo adInfo, List<View> list) {
                Log.d("ady", "onLoadedView: adView = " + list);
                StatsReporter.reportDustAd(context, "request_yes", adInfo.getCodeId());
                if (list != null && list.size() > 0) {
                    // Clearing first makes a repeated load replace the banner instead of stacking
                    // a second one; only the first view of the list is shown, centred at its own
                    // size.
                    bannerContainer.removeAllViews();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    bannerContainer.addView(list.get(0), layoutParams);
                }
            }
        }, new AdInteractionListener() {
            @Override
            public void onAdShow(AdInfo adInfo, View view) {
                // report a page view at most once every two seconds
                if (pvAllowed[0]) {
                    // The event name is the provider name plus "_pv"; the flag is then cleared and
                    // a new Timer sets it back after 2000 ms, so shows inside that window go
                    // unreported.
                    StatsReporter.reportDustAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_pv",
                            adInfo.getCodeId());
                    pvAllowed[0] = false;
                    (new Timer()).schedule(new TimerTask() {
                        public void run() {
                            pvAllowed[0] = true;
                        }
                    }, 2000L);
                }
            }

            @Override
            public void onAdRenderError(AdInfo adInfo, int errCode, String errMsg) {
            }

            @Override
            public void onAdRenderSuccess(AdInfo adInfo, View view) {
            }

            @Override
            public void onAdClick(AdInfo adInfo, View view) {
                StatsReporter.reportDustAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_click",
                        adInfo.getCodeId());
            }

            @Override
            public void onAdShowError(AdInfo adInfo, int errCode, String errMsg) {

            }

            @Override
            public void onAdDownloadClick(AdInfo adInfo, View view) {
                // Download clicks are reported under the same "_click" event as ordinary clicks.
                StatsReporter.reportDustAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_click",
                        adInfo.getCodeId());
            }

            @Override
            public void onAdSkip(AdInfo adInfo, View view) {
            }

            @Override
            public void onAdExposed(AdInfo adInfo, View view) {

            }

            @Override
            public void onAdClose(AdInfo adInfo, View view) {
                StatsReporter.reportDustAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_close",
                        adInfo.getCodeId());
            }
        }, null);
    }
}
