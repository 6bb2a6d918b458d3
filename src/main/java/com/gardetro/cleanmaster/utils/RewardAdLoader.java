/*
 * Requests the "back_reward" rewarded video through AdManager2 and shows it on the passed activity
 * once it loads. A load error opens TemplateFeedAdActivity instead. A reward verification sends a
 * "__ZS_clean_qlockscreen" event through StatsReporter. The error path reads the activity from a
 * static weak reference, while the loaded path uses the captured parameter directly.
 */
package com.gardetro.cleanmaster.utils;

import android.app.Activity;
import android.content.Intent;

import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.ui.TemplateFeedAdActivity;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.RewardVideoListener;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.RewardAd;

import java.lang.ref.WeakReference;

public class RewardAdLoader {

    /**
     * Shared by all calls and replaced on each one, so an error from an earlier request starts the
     * page from the activity passed most recently.
     */
    private static WeakReference<Activity> activityRef;

    public static void loadBackRewardAd(final Activity activity) {

        activityRef = new WeakReference<>(activity);

        AdManager2.loadRewardVideo(activity, "back_reward", new RewardVideoListener() {
            @Override
            public void onAdRequest(AdInfo adInfo) {

            }

            // on failure fall back to the feed ad page
            @Override
            public void onAdError(AdInfo adInfo, int i, String s) {
                Activity act;
                // get() returns null once the activity has been collected, and then the error is
                // dropped without opening any page.
                if ((act = activityRef.get()) != null) {
                    act.startActivity(new Intent(act, TemplateFeedAdActivity.class));
                }
            }

            @Override
            public void onVideoCached(AdInfo adInfo, RewardAd rewardAd) {

            }

            @Override
            public void onAdShow(AdInfo adInfo) {

            }

            @Override
            public void onAdLoaded(AdInfo adInfo, RewardAd rewardAd) {
                // Shows the ad right away on the activity given to loadBackRewardAd, passing null
                // as the second argument.
                rewardAd.showAd(activity, null);
            }

            @Override
            public void onAdClick(AdInfo adInfo) {

            }

            @Override
            public void onRewardVerify(AdInfo adInfo, boolean b) {
                // Reports whatever the boolean argument says, so the event is sent on every verify
                // callback.
                StatsReporter.reportQLockScreen(CleanApplication.getAppContext(), "back_reward");
            }

            @Override
            public void onAdClose(AdInfo adInfo) {

            }

            @Override
            public void onVideoComplete(AdInfo adInfo) {
            }
        });

    }
}
