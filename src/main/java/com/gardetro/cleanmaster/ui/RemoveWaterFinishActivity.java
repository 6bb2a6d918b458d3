/*
 * Shows the finish screen after a water-removal run, titling it by the mode passed in the launch
 * intent, and runs a full-screen ad flow plus a small banner ad. onCreate posts a delayed timeout
 * message and then starts both loads. The video ad is tried first; on error, a splash-style ad
 * rendered into splashContainer takes its place. The ad callbacks, the timeout handler and the
 * lifecycle methods share the adLoaded and resumed flags, which decide when the splash container
 * is hidden. Banner impression reports are throttled through smallAdReady.
 */
package com.gardetro.cleanmaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.utils.MessageHandler;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.common.AdViewUtils;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.listener.FullScreenAdListener;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.log.AdLogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RemoveWaterFinishActivity extends BaseActivity implements MessageHandler.HandlerCallback {

    /**
     * Timeout in milliseconds before the splash container is hidden if no ad has loaded; with
     * 3000, message 1 fires three seconds after onCreate posts it.
     */
    private static int delayMillis = 3000;

    /**
     * Launches this screen for a result with request code 4660 and passes the mode as its enum
     * name so onCreate can turn it back with valueOf; in this class only the one-more button sets
     * RESULT_OK.
     */
    public static void start(Activity activity, RemoveWaterActivity.MODE mode) {
        Intent intent = new Intent(activity, RemoveWaterFinishActivity.class);
        intent.putExtra("remove_water_mode", mode.name());
        activity.startActivityForResult(intent, 4660);
    }

    /**
     * Delivers messages to handleMessage through the HandlerCallback interface; message 1 is the
     * splash timeout.
     */
    private final MessageHandler handler = new MessageHandler(this);

    private TextView titleView;
    private TextView descView;
    private TextView oneMoreButton;

    private FrameLayout splashContainer;
    private FrameLayout bannerContainer;

    /**
     * Set once either full-screen ad path has loaded, or once the splash ad has failed, so a later
     * timeout no longer hides the splash.
     */
    private boolean adLoaded;
    /**
     * True between onResume and onPause, but also set by the splash ad's skip-or-exit callback
     * while paused, so that the next onResume hides the splash.
     */
    private boolean resumed = false;
    /**
     * Gate for banner impression reports; a report clears it and a timer sets it back.
     */
    private boolean smallAdReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_remove_water_finish);
        titleView = findViewById(AppResources.id.title);
        descView = findViewById(AppResources.id.desc);
        oneMoreButton = findViewById(AppResources.id.one_more);
        splashContainer = findViewById(AppResources.id.splash_container);
        bannerContainer = findViewById(AppResources.id.banner_container);
        // valueOf throws if the extra is missing or names no constant, so the screen must be
        // started through start(); a mode other than the three checked keeps the layout's own
        // texts.
        RemoveWaterActivity.MODE mode = RemoveWaterActivity.MODE.valueOf(getIntent().getStringExtra("remove_water_mode"));
        if (mode == RemoveWaterActivity.MODE.deep) {
            titleView.setText(AppResources.string.remove_water_deep);
            descView.setText(AppResources.string.remove_water_finish_deep);
        } else if (mode == RemoveWaterActivity.MODE.light) {
            titleView.setText(AppResources.string.remove_water_light);
            descView.setText(AppResources.string.remove_water_finish_light);
        } else if (mode == RemoveWaterActivity.MODE.custom) {
            titleView.setText(AppResources.string.remove_water_custom);
            descView.setText(AppResources.string.remove_water_finish_custom);
        }
        oneMoreButton.setOnClickListener(this::onOneMoreClick);
        findViewById(AppResources.id.title_icon).setOnClickListener(this::onTitleIconClick);
        // Posted before the loads start so the timeout still runs if no ad callback ever arrives.
        handler.sendEmptyMessageDelayed(1, delayMillis);
        loadVideoAd();
        loadSmallAd();
    }

    private void onOneMoreClick(View v) {
        // Tells the caller to run another round; the title icon goes through onBackPressed and
        // sets no result here.
        setResult(RESULT_OK);
        finish();
    }

    private void onTitleIconClick(View v) {
        onBackPressed();
    }

    @Override
    public void handleMessage(Message msg) {
        // Hide the splash container if no ad has loaded within the delay
        if (msg.what == 1) {
            if (!adLoaded) {
                hideSplash();
            }
        }
    }

    private void loadVideoAd() {
        AdManager2.loadVideoAd(this, "water_video", new FullScreenAdListener() {
            @Override
            public void onAdError(AdInfo adInfo, int errorCode, String errorMessage) {
                AdLogger.log(errorMessage);
                // A video failure falls back to the splash ad, which is requested only from here.
                loadFullScreenAd();
            }

            @Override
            public void onAdLoaded(AdInfo adInfo) {
                AdLogger.log("onAdLoad");
                // Marks an ad as present so the pending timeout leaves the splash container
                // visible.
                adLoaded = true;
            }

            @Override
            public void onAdCached(AdInfo adInfo) {
                AdLogger.log("onCached");
                adLoaded = true;
            }

            @Override
            public void onAdShow(AdInfo adInfo) {
                // The container is made visible only once an ad is actually shown; closing hides
                // it again.
                showSplash();
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
            }

            @Override
            public void onAdClose(AdInfo adInfo) {
                hideSplash();
            }

            @Override
            public void onAdComplete(AdInfo adInfo) {
            }

            @Override
            public void onAdSkip(AdInfo adInfo) {
            }
        });
    }

    private void loadFullScreenAd() {
        StatsReporter.reportWaterAd(context, "prepare", "");
        AdManager2.loadSplashAd(this, "water_full", splashContainer, new AdRenderContext() {
            @Override
            public void onAdError(AdInfo adInfo, int errorCode, String errorMessage) {
                // Treated as loaded so a later timeout does nothing, and the container is hidden
                // right away instead.
                adLoaded = true;
                hideSplash();
            }

            @Override
            public void onAdLoaded(AdInfo adInfo, Object adContext) {
                StatsReporter.reportWaterAd(context, "request_yes", adInfo.getCodeId());
                adLoaded = true;
                // Clears every pending message, the timeout included, since the splash ad's own
                // callbacks now control the container's visibility.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdShow(AdInfo adInfo, View adView) {
                showSplash();
                // Event names join the provider name with a suffix such as _pv, _click,
                // _request_timeout or _close, and are sent together with the ad's code id.
                StatsReporter.reportWaterAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_pv", adInfo.getCodeId());
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                StatsReporter.reportWaterAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_click", adInfo.getCodeId());
            }

            @Override
            public void onAdTimeout(AdInfo adInfo) {
                StatsReporter.reportWaterAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_request_timeout", adInfo.getCodeId());
            }

            @Override
            public void onAdClose(AdInfo adInfo) {
                StatsReporter.reportWaterAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_close", adInfo.getCodeId());
            }

            @Override
            public void onAdSkipOrExit(AdInfo adInfo) {
                // Only hide while the activity is in the foreground; otherwise hide on the next resume
                if (resumed) {
                    hideSplash();
                } else {
                    // Example: the user leaves through the ad, onPause sets resumed to false, the
                    // ad exits and sets it to true, and the next onResume sees true and hides the
                    // splash.
                    resumed = true;
                }
            }
        });
    }

    private void loadSmallAd() {
        AdManager2.loadBannerAd(this, "water_small", new FeedTemplateAdCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<View> views) {
                StatsReporter.reportWaterAd(context, "request_yes", adInfo.getCodeId());
                // Only the first returned view is shown; removeAllViews runs first so repeated
                // loads do not stack views in the container.
                if (views != null && views.size() > 0) {
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(views.get(0));
                }
            }

            @Override
            public void onAdError(AdInfo adInfo, int errorCode, String errorMessage) {
                // Failure is reported only when adInfo is present, because the code id comes from
                // it.
                if (adInfo != null) {
                    StatsReporter.reportWaterAd(context, "request_no", adInfo.getCodeId());
                }
            }
        }, new AdInteractionListener() {
            @Override
            public void onAdShow(AdInfo adInfo, View adView) {
                // Report at most one impression every two seconds
                if (smallAdReady) {
                    StatsReporter.reportWaterAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_pv", adInfo.getCodeId());
                    smallAdReady = false;
                    // Each counted impression starts a new Timer, whose task sets the flag back
                    // after 2000 ms on the timer's own thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            smallAdReady = true;
                        }
                    }, 2000);
                }
            }

            @Override
            public void onAdError(AdInfo adInfo, int errorCode, String errorMessage) {
            }

            @Override
            public void onAdClick(AdInfo adInfo, View adView) {
                StatsReporter.reportWaterAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_click", adInfo.getCodeId());
            }

            @Override
            public void onAdClickAlt(AdInfo adInfo, View adView) {
                // The alternate click path reports the same _click event as onAdClick.
                StatsReporter.reportWaterAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_click", adInfo.getCodeId());
            }

            @Override
            public void onAdClose(AdInfo adInfo, View adView) {
                StatsReporter.reportWaterAd(context, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_close", adInfo.getCodeId());
            }

            @Override
            public void onAdRenderFail(AdInfo adInfo, int errorCode, String errorMessage) {
            }

            @Override
            public void onAdSkip(AdInfo adInfo, View adView) {
            }

            @Override
            public void onAdComplete(AdInfo adInfo, View adView) {
            }

            @Override
            public void onAdDismiss(AdInfo adInfo, View adView) {
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the flag is still false, so the splash is hidden here only when the
        // skip-or-exit callback set the flag while the activity was paused.
        if (resumed) {
            hideSplash();
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a timeout that is still pending so handleMessage does not act on views after the
        // activity is gone.
        handler.removeMessages(1);
    }

    private void showSplash() {
        // Both visibility helpers act only on splashContainer, through AdViewUtils.
        AdViewUtils.setViewVisible(splashContainer, true);
    }

    private void hideSplash() {
        AdViewUtils.setViewVisible(splashContainer, false);
    }
}
