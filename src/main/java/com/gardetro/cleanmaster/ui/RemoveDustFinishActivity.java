/*
 * Shows the screen after a dust-clearing run and loads one feed template ad into a banner
 * container. The launch helper starts it for a result with request code 0x1234. The one-more
 * button returns RESULT_OK so the caller starts another run, while the back icon leaves the
 * default cancelled result. Ad load outcomes, exposures, clicks and dismissals are reported
 * through StatsReporter, with exposure reports gated by a flag that a Timer re-arms two seconds
 * later.
 */
package com.gardetro.cleanmaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardetro.cleanmaster.R;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.common.AdViewUtils;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.AdManager2;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RemoveDustFinishActivity extends BaseActivity {
    private TextView oneMoreButton;
    private FrameLayout bannerContainer;

    // Throttles page-view reports to one per two seconds
    private boolean pvReportAllowed = true;

    /**
     * The request code must equal the one the caller checks in onActivityResult to recognise a
     * repeat request.
     */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, RemoveDustFinishActivity.class), 0x1234);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_dust_finish);
        oneMoreButton = findViewById(R.id.one_more);
        oneMoreButton.setOnClickListener(this::onOneMoreClick);
        findViewById(R.id.title_icon).setOnClickListener(this::onBackClick);
        bannerContainer = findViewById(R.id.banner_container);
        loadAds();
    }

    private void onOneMoreClick(View v) {
        // The result is set before finishing so the caller receives RESULT_OK; leaving by back
        // yields RESULT_CANCELED instead.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void loadAds() {
        // Requests a template ad for the "dust_small" placement. The first callback handles load
        // success or failure, and the second handles interaction events.
        AdManager2.requestTemplateAd(this, "dust_small", new FeedTemplateAdCallback() {
            @Override
            public void onTemplateLoaded(AdInfo adInfo, List<View> views) {
                StatsReporter.reportDustAd(context, "request_yes",adInfo.getCodeId());
                // Only the first returned view is shown. Clearing the container first means a
                // repeated load replaces the ad instead of stacking views.
                if (views != null && views.size() > 0) {
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(views.get(0));
                }
            }

            @Override
            public void onTemplateError(AdInfo adInfo, int code, String message) {
                // A failure is reported only when ad info is supplied, since the code id comes
                // from it.
                if (adInfo != null) {
                    StatsReporter.reportDustAd(context, "request_no",adInfo.getCodeId());
                }
            }
        }, new AdInteractionListener() {
            @Override
            public void onRenderFail(AdInfo adInfo, int i, String s) {

            }

            @Override
            public void onShowFail(AdInfo adInfo, int i, String s) {

            }

            @Override
            public void onAdExposed(AdInfo adInfo, View view) {
                if (pvReportAllowed) {
                    // The event name is the provider tag plus "_pv".
                    StatsReporter.reportDustAd(context, AdViewUtils.getProviderTag(adInfo.getAdProvider()) + "_pv",adInfo.getCodeId());
                    pvReportAllowed = false;
                    (new Timer()).schedule(new TimerTask() {
                        @Override
                        public void run() {
                            pvReportAllowed = true;
                        }
                    }, 2000L);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo, View view) {
                // Both click callbacks report the same "_click" event name.
                StatsReporter.reportDustAd(context, AdViewUtils.getProviderTag(adInfo.getAdProvider()) + "_click",adInfo.getCodeId());
            }

            @Override
            public void onCreativeClicked(AdInfo adInfo, View view) {
                StatsReporter.reportDustAd(context, AdViewUtils.getProviderTag(adInfo.getAdProvider()) + "_click",adInfo.getCodeId());
            }

            @Override
            public void onAdDismissed(AdInfo adInfo, View view) {
                StatsReporter.reportDustAd(context, AdViewUtils.getProviderTag(adInfo.getAdProvider()) + "_close",adInfo.getCodeId());
            }

            @Override
            public void onVideoStart(AdInfo adInfo, View view) {

            }

            @Override
            public void onVideoPause(AdInfo adInfo, View view) {

            }

            @Override
            public void onVideoEnd(AdInfo adInfo, View view) {

            }
        }, null);
    }
}
