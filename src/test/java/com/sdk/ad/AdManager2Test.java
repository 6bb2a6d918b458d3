/*
 * Exercises the ad layer through AdManager2's static entry points the way screens call it: feed
 * templates, reward videos, interstitials, full-screen videos, splash, preloading, and the
 * back-reward path in RewardAdLoader. A local AdConfigServer answers from a properties file, and
 * its URL is handed over for the whole class through the adconfig.url system property. Before each
 * test, the instance fields of AdManager, AdConfigManager and ConfigLoader are cleared by
 * reflection, so a test that skips startApp sees an unstarted layer. Callbacks append to events,
 * and the main looper is advanced in fixed steps of virtual time so loads and ad timers can run.
 */
package com.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrinex.cleanmaster.plugin.clean.R;
import com.gardetro.MainLooperWait;
import com.gardetro.analytics.UmengAnalytics;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.ui.TemplateFeedAdActivity;
import com.gardetro.cleanmaster.utils.RewardAdLoader;
import com.qihoo.utils.AppContextHolder;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.AdLoadCallback;
import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.listener.FullScreenAdListener;
import com.sdk.ad.base.listener.RewardAdEventListener;
import com.sdk.ad.base.listener.RewardVideoListener;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.RewardAd;
import com.sdk.ad.gro.config.GROAdSourceConfig;
import com.sdk.ad.loader.ConfigLoader;
import com.sdk.ad.loader.ConfigResult;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adservice.AdConfigServer;

/** The ad layer's jobs, each through AdManager2 the way the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    /**
     * Shared by every test in the class: started once in startConfigServer and stopped after the
     * last test.
     */
    private static AdConfigServer server;
    private final List<String> events = new ArrayList<>();
    private Application app;
    private Activity activity;

    @BeforeClass
    public static void startConfigServer() throws Exception {
        server = AdConfigServer.start(new File("stubs/adservice/adconfig.properties"));
        // The remote config URL checked in the settings-server test must start with this address.
        System.setProperty("adconfig.url", server.getUrl());
    }

    @AfterClass
    public static void stopConfigServer() {
        // The property is cleared before the server stops, so it does not outlive this class in
        // the same JVM.
        System.clearProperty("adconfig.url");
        server.stop();
    }

    @Before
    public void freshLayer() throws Exception {
        // Each of these classes keeps its singleton in a static field named instance. Clearing it
        // drops whatever an earlier test's startApp left behind.
        for (Class<?> singleton : Arrays.asList(AdManager.class, AdConfigManager.class, ConfigLoader.class)) {
            Field instance = singleton.getDeclaredField("instance");
            // The fields are private, so access is opened first; the null target in set is used
            // because the field is static.
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the app's start calls. */
    private void startApp() {
        // Mirrors the app's start: the context holder is set, then attach, then init. After this,
        // hasAdImpl("gro") holds and the scene configs can be read.
        AppContextHolder.set(app);
        CleanApplication cleanApplication = new CleanApplication();
        cleanApplication.attach(app);
        cleanApplication.init();
    }

    private static void idle(long seconds) {
        // idleFor moves the main looper's clock forward by the given seconds and runs every task
        // due in that span, so timed ad steps happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void beforeTheStartEachFormAnswersItsFailure() {
        // There is no startApp here. Every call below must report code -1 through its own failure
        // callback before the list is checked, since the looper is never advanced.
        AdManager2.loadAd(activity, "main_1", new FeedTemplateAdCallback() {
            @Override
            public void onAdLoadFailed(AdInfo adInfo, int errorCode, String errorMsg) {
                events.add("feed " + errorCode);
            }
        }, null, null);
        AdManager2.requestRewardVideo(activity, "dust_video", new RewardVideoListener() {
            @Override
            public void onLoadError(AdInfo adInfo, int errorCode, String message) {
                events.add("reward " + errorCode);
            }
        });
        AdManager2.showRewardAd(activity, "small_app", new RewardAdEventListener() {
            @Override
            public void onAdFailed(AdInfo adInfo, int errorCode, String message) {
                events.add("auto reward " + errorCode);
            }
        });
        AdManager2.loadAd(activity, "weather_desktop_interstitial_ad", new AdLoadCallback() {
            @Override
            public void onError(AdInfo adInfo, int errorCode, String message) {
                events.add("interstitial " + errorCode);
            }
        });
        AdManager2.loadVideoAd(activity, "water_video", new FullScreenAdListener() {
            @Override
            public void onAdError(AdInfo adInfo, int errorCode, String message) {
                events.add("video " + errorCode);
            }
        });
        AdManager2.loadSplashAd(activity, "water_full", new FrameLayout(activity), new AdRenderContext() {
            @Override
            public void onAdError(AdInfo adInfo, int errorCode, String message) {
                events.add("splash " + errorCode);
            }
        });
        // The preload form must fail through onLoadFail with -1 as well; a success report of
        // "preload 1" would break the expected list.
        AdManager2.load(activity, "weather_video_forecast_pop", 1, new com.sdk.ad.callback.AdLoadCallback() {
            @Override
            public void onLoadSuccess(int count) {
                events.add("preload " + count);
            }

            @Override
            public void onLoadFail(int errorCode) {
                events.add("preload " + errorCode);
            }
        });
        assertEquals(Arrays.asList("feed -1", "reward -1", "auto reward -1", "interstitial -1", "video -1",
                "splash -1", "preload -1"), events);
    }

    @Test
    public void theStartRegistersGroMoreWithTheScenesOfTheAppsAdConfig() {
        startApp();

        assertTrue(AdManager.getInstance().hasAdImpl("gro"));
        List<AdSourceConfig> main = AdConfigManager.getInstance().getSceneAdConfigs(app, "main_1");
        // The main_1 scene has two source configs, and the first has ad position type 3.
        assertEquals(2, main.size());
        assertEquals(3, main.get(0).getAdPosType());
        // The splash scene's first config is a GROAdSourceConfig with a 5000 ms splash timeout.
        GROAdSourceConfig splash = (GROAdSourceConfig) AdConfigManager.getInstance().getSceneAdConfigs(app, "water_full").get(0);
        assertEquals(5000, splash.getSplashTimeout());
        assertEquals("water_video", AdConfigManager.getInstance().getSceneAdConfigs(app, "water_video").get(0).getCodeId());
    }

    @Test
    public void aFeedAdViewReportsItsShowClickAndCloseToTheScreen() {
        startApp();
        final List<View> views = new ArrayList<>();
        AdManager2.loadAd(activity, "main_1", new FeedTemplateAdCallback() {
            @Override
            public void onAdLoaded(AdInfo info, List<View> adViews) {
                events.add("loaded " + info.getAdProvider());
                views.addAll(adViews);
            }
        }, new AdInteractionListener() {
            @Override
            public void onAdExposed(AdInfo info, View adView) {
                events.add("pv");
            }

            @Override
            public void onAdClicked(AdInfo info, View adView) {
                events.add("click");
            }

            @Override
            public void onAdClosed(AdInfo info, View adView) {
                events.add("close");
            }
        }, adInfo -> events.add("dismissed"));
        // One second of looper time lets the load finish and hand its views to onAdLoaded.
        idle(1);

        View ad = views.get(0);
        // The ad view is put on screen before any clicks, and the expected list has pv ahead of
        // click.
        activity.setContentView(ad);
        idle(1);
        ImageView picture = ad.findViewById(R.id.iv_listitem_image);
        // The picture is filled in after the view itself, so the clicks wait for its drawable.
        MainLooperWait.until(() -> picture.getDrawable() != null);
        ad.findViewById(R.id.tv_listitem_ad_title).performClick();
        // Dislike opens an alert dialog. Picking its first item must produce close and then the
        // dismiss callback, and it leaves the view GONE.
        ad.findViewById(R.id.iv_listitem_dislike).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertEquals(Arrays.asList("loaded gro", "pv", "click", "close", "dismissed"), events);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void aRewardVideoIsShownFromItsHandleAndEarnsTheReward() {
        startApp();
        // A one-element array lets the anonymous listener hand the RewardAd back to the test body.
        final RewardAd[] handle = new RewardAd[1];
        AdManager2.requestRewardVideo(activity, "dust_video", new RewardVideoListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo, RewardAd rewardAd) {
                handle[0] = rewardAd;
            }

            @Override
            public void onAdShow(AdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onReward(AdInfo adInfo) {
                events.add("reward " + adInfo.getSceneId());
            }

            @Override
            public void onAdClose(AdInfo adInfo) {
                events.add("close");
            }
        });
        idle(1);
        // The video is shown only on this explicit call. Six seconds of looper time bring show and
        // reward, and dismissing the latest dialog then brings close.
        handle[0].show(activity, null);
        idle(6);
        ShadowDialog.getLatestDialog().dismiss();
        idle(1);

        assertEquals(Arrays.asList("show", "reward dust_video", "close"), events);
    }

    @Test
    public void anInterstitialShowsItselfAndReportsItsClickAndClose() {
        startApp();
        AdManager2.loadAd(activity, "weather_desktop_interstitial_ad", new AdLoadCallback() {
            @Override
            public void onAdShow(AdInfo adInfo, View view) {
                events.add("show");
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onAdClose(AdInfo adInfo) {
                events.add("close");
            }
        });
        idle(1);
        // The interstitial appears as a dialog without any show call from the test.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        ad.dismiss();
        idle(1);

        assertEquals(Arrays.asList("show", "click", "close"), events);
    }

    @Test
    public void aFullScreenVideoPlaysWhenCachedToItsEnd() {
        startApp();
        // Unlike the reward video, no handle is needed: six seconds of looper time bring show and
        // complete, and dismissing the dialog brings close.
        AdManager2.loadVideoAd(activity, "water_video", new FullScreenAdListener() {
            @Override
            public void onAdShow(AdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onAdComplete(AdInfo adInfo) {
                events.add("complete");
            }

            @Override
            public void onAdClose(AdInfo adInfo) {
                events.add("close");
            }
        });
        idle(6);
        ShadowDialog.getLatestDialog().dismiss();
        idle(1);

        assertEquals(Arrays.asList("show", "complete", "close"), events);
    }

    @Test
    public void aSplashIsDrawnIntoTheContainerUntilItEnds() {
        startApp();
        FrameLayout container = new FrameLayout(activity);
        AdManager2.loadSplashAd(activity, "water_full", container, new AdRenderContext() {
            @Override
            public void onAdLoaded(AdInfo adInfo, Object adContext) {
                events.add("loaded " + adInfo.getSceneId());
            }

            @Override
            public void onAdShow(AdInfo adInfo, View adView) {
                events.add("show");
            }

            @Override
            public void onAdSkipOrExit(AdInfo adInfo) {
                events.add("exit");
            }
        });
        idle(1);
        // After one second the splash view sits in the container. Five more seconds, water_full's
        // configured splash timeout being 5000 ms, bring exit and leave the container empty.
        assertEquals(1, container.getChildCount());
        idle(5);

        assertEquals(Arrays.asList("loaded water_full", "show", "exit"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aPreloadedAdGoesToTheScenesNextScreen() {
        startApp();
        AdManager2.load(activity, "weather_video_forecast_pop", 1, new com.sdk.ad.callback.AdLoadCallback() {
            @Override
            public void onLoadSuccess(int count) {
                events.add("ready " + count);
            }

            @Override
            public void onLoadFail(int errorCode) {
                events.add("failed " + errorCode);
            }
        });
        idle(1);
        final List<View> views = new ArrayList<>();
        // This is a second load for the same scene. Its views must be present right after the
        // call, with no idling, so they come from the ad preloaded above.
        AdManager2.load(activity, "weather_video_forecast_pop", new FeedTemplateAdCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<View> adViews) {
                views.addAll(adViews);
            }
        }, new AdInteractionListener() {
            @Override
            public void onAdShown(AdInfo adInfo, View adView) {
                events.add("shown");
            }
        }, null);

        assertEquals(1, views.size());
        activity.setContentView(views.get(0));
        idle(1);
        // "ready 1" echoes the requested count of 1. "shown" comes only after the preloaded view
        // is put on screen.
        assertEquals(Arrays.asList("ready 1", "shown"), events);
    }

    @Test
    public void theRemoteConfigComesFromTheSettingsServerAndFeedLoadsThenGoDirect() throws Exception {
        startApp();
        String url = AdConfigManager.getInstance().getLoadedConfigUrl();
        // The query names the plug-in package first, and further parameters follow the ampersand.
        assertTrue(url.startsWith(server.getUrl() + "?pkg=com.belrinex.cleanmaster.plugin.clean&"));
        ConfigResult result = null;
        // The config arrives in real time rather than through the looper, so the test polls up to
        // 100 times, 50 ms apart (about five seconds), until getAdStatus returns a result.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(50);
            result = AdConfigManager.getInstance().getAdStatus(app, url);
        }
        assertNotNull(result);
        assertTrue(result.getConfigJson().contains("\"main_1\""));

        // Snapshot of the server's request count before the feed load.
        int requests = server.getRequestCount();
        final List<View> views = new ArrayList<>();
        AdManager2.loadAd(activity, "main_1", new FeedTemplateAdCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<View> adViews) {
                views.addAll(adViews);
            }
        }, null, null);
        idle(1);

        assertEquals(1, views.size());
        // with the config at hand the load doesn't ask the server again (ConfigAdLoader would)
        assertEquals(requests, server.getRequestCount());
    }
    @Test
    public void theBackRewardVideoPlaysAtOnceAndItsRewardIsReported() {
        startApp();
        RewardAdLoader.loadBackRewardAd(activity);
        // Seven seconds let the back-reward video load and play. After the dialog closes, the last
        // analytics event must be the rewardAdShow report for back_reward.
        idle(7);
        ShadowDialog.getLatestDialog().dismiss();
        idle(1);

        List<String> reported = UmengAnalytics.events();
        assertEquals("__ZS_clean_qlockscreen {action=rewardAdShow, sence=back_reward}",
                reported.get(reported.size() - 1));
    }

    @Test
    public void withoutAVideoTheBackRewardFallsBackToTheFeedPage() {
        // Without startApp no video can load, so after one second the feed page activity is
        // started from this activity instead.
        RewardAdLoader.loadBackRewardAd(activity);
        idle(1);

        assertEquals(TemplateFeedAdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
