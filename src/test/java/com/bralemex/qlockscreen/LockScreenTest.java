/*
 * Robolectric tests of the lock screen SDK as the clean-master app runs it: the service that
 * reacts to screen broadcasts and the rules that decide whether a lock screen starts. They also
 * cover the lock screen page, its settings page and its web page. setUp attaches the app and
 * records every analytics event id and every host listener call in lists that the tests assert on.
 * Lock screen launches are throttled to one per 2 s of wall clock, so tests sleep with
 * pastThrottle() before each show they expect. tearDown restores the SDK singleton's avoid list
 * and allow flag, which outlive a single test.
 */
package com.bralemex.qlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralemex.qlockscreen.api.ILockScreenListener;
import com.bralemex.qlockscreen.api.LockScreenSDK;
import com.bralemex.qlockscreen.ui.BaiduWebActivity;
import com.bralemex.qlockscreen.ui.MoreActivity;
import com.bralemex.qlockscreen.ui.QLockScreenService;
import com.bralemex.qlockscreen.util.EventReporter;
import com.bralemex.qlockscreen.util.SharedPrefs;
import com.bralemex.qlockscreen.view.LockScreenViewPager;
import com.bralemex.qlockscreen.view.layout.CommonListRowSwitcher;
import com.gardetro.cleanmaster.CleanApplication;
import com.qihoo.utils.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    /**
     * Event ids in the order EventReporter passed them to the listener; the tests compare whole
     * lists, so the order matters.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> hostCalls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        new CleanApplication().attach(app);
        // the app's analytics sink and host callbacks, as the host sets them
        EventReporter.setListener((context, eventId, extra) -> events.add(eventId));
        LockScreenSDK.getInstance().getConfig().lockScreenListener = new ILockScreenListener() {
            @Override
            public void onSwitchChanged(boolean isOpened) {
                hostCalls.add("switch " + isOpened);
            }

            @Override
            public void onLockScreenClick() {
                hostCalls.add("click");
            }
        };
    }

    @After
    public void tearDown() {
        LockScreenSDK.getInstance().getConfig().avoidPkgNameList = null;
        LockScreenSDK.getInstance().isAllowShow = true;
    }

    /** The lock screen launches at most once in 2 s (wall clock): wait that out first. */
    private static void pastThrottle() throws InterruptedException {
        // 2100 ms clears the 2 s window with a 100 ms margin.
        Thread.sleep(2100);
    }

    private Intent nextLockScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns the next started activity, or null if none; anything started must be the lock
        // screen.
        assertTrue(next == null || QLockScreenActivity.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void startArmsTheServiceWhichShowsTheLockScreenOnScreenOnOutsideCalls() throws Exception {
        // init() starts the service, and creating it and running its start command lets the screen
        // broadcasts below reach it.
        new CleanApplication().init();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(QLockScreenService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(QLockScreenService.class, service).create().startCommand(0, 1);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is kept so it can be restored after the no-network case.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextLockScreen()); // no network: nothing, quietly

        shadowOf(cm).setActiveNetworkInfo(connected);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextLockScreen()); // in a call

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The attempts above may have counted toward the throttle, so it is waited out before the
        // launch that should succeed.
        pastThrottle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = nextLockScreen();
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only the screen-on broadcast started an activity.
        assertNull(nextLockScreen()); // screen off shows nothing
    }

    @Test
    public void userSwitchOffHoldsForSevenDaysThenTurnsItselfOn() throws Exception {
        // Switch value 1 is what turning it off in settings stores (see the settings test); with
        // the close time six days back, the lock screen stays off.
        SharedPrefs.putInt2("pref_lockscreen_activity_switch", 1);
        SharedPrefs.putLong2("pref_lockscreen_activity_user_close_time", System.currentTimeMillis() - 6 * DAY);
        pastThrottle();
        QLockScreenActivity.showIfAllowed(null);
        assertNull(nextLockScreen());

        // Eight days back is past seven days, so showIfAllowed resets the switch to -1, zeroes the
        // close time and shows the lock screen.
        SharedPrefs.putLong2("pref_lockscreen_activity_user_close_time", System.currentTimeMillis() - 8 * DAY);
        QLockScreenActivity.showIfAllowed(null);
        assertEquals(-1, SharedPrefs.getInt2("pref_lockscreen_activity_switch", 0));
        assertEquals(0L, SharedPrefs.getLong2("pref_lockscreen_activity_user_close_time", -1));
        assertTrue(nextLockScreen() != null);
    }

    @Test
    public void throttleShowingScreenAvoidedAppAndHostFlagEachHoldTheLockScreenBack() throws Exception {
        pastThrottle();
        QLockScreenActivity.showIfAllowed(null);
        QLockScreenActivity.showIfAllowed(null);
        assertTrue(nextLockScreen() != null);
        assertNull(nextLockScreen()); // the second call came within 2 s

        // setup() leaves the lock screen resumed, which counts as showing.
        ActivityController<QLockScreenActivity> screen = Robolectric.buildActivity(QLockScreenActivity.class).setup();
        pastThrottle();
        QLockScreenActivity.showIfAllowed(null);
        assertNull(nextLockScreen()); // already showing
        screen.pause(); // paused (e.g. under another page): may come back
        pastThrottle();
        QLockScreenActivity.showIfAllowed(null);
        assertTrue(nextLockScreen() != null);
        // Finished so the open page does not affect the later checks.
        screen.get().finish();

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // The avoided package must be installed for the avoid list to hold the lock screen back
        // here.
        shadowOf(app.getPackageManager()).installPackage(game);
        LockScreenSDK.getInstance().getConfig().avoidPkgNameList = Collections.singletonList("com.example.game");
        pastThrottle();
        QLockScreenActivity.showIfAllowed(null);
        assertNull(nextLockScreen());

        LockScreenSDK.getInstance().getConfig().avoidPkgNameList = null;
        // With the host's allow flag false, nothing starts even though every other condition
        // allows it.
        LockScreenSDK.getInstance().isAllowShow = false;
        pastThrottle();
        QLockScreenActivity.showIfAllowed(null);
        assertNull(nextLockScreen());
    }

    @Test
    public void lockScreenShowsTimeAndDateCountsItsPopsReportsAndGoesBackHome() {
        ActivityController<QLockScreenActivity> controller = Robolectric.buildActivity(QLockScreenActivity.class).setup();
        QLockScreenActivity screen = controller.get();
        LockScreenViewPager pager = screen.findViewById(AppResources.Id.view_pager);
        assertEquals(LockScreenViewPager.PAGE_HOME, pager.getCurrentItem());
        String date = ((TextView) screen.findViewById(AppResources.Id.date)).getText().toString();
        // Leading space, month/day, two spaces, 周 plus one character, two spaces, then the lunar
        // month (optionally 闰) and day.
        assertTrue(date, date.matches(" \\d\\d/\\d\\d  周.  农历闰?[正二三四五六七八九十冬腊]月(初.|十.|廿.|二十|三十)"));
        // Opening the page counts one pop for today and stamps the pop time.
        assertEquals(1, SharedPrefs.getInt2("preference_key_todaypopcount", 0));
        assertTrue(SharedPrefs.getLong2("preference_key_lastpopscreentimestamp", 0) > 0);

        // Page 0 is the web page; back goes to the home page rather than finishing the activity.
        pager.setCurrentItem(0, false); // the web page on the left
        screen.onBackPressed();
        assertEquals(LockScreenViewPager.PAGE_HOME, pager.getCurrentItem());
        assertFalse(screen.isFinishing());

        controller.pause();
        // The list holds every event since setUp, so exactly these two, in this order, were
        // reported while the page was shown and then paused.
        assertEquals(List.of("qlockscreen_004", "qlockscreen_005"), events);
        screen.finish();
        controller.destroy();
    }

    @Test
    public void settingsSwitchTurnsTheLockScreenOffAndOnAndShowsTheVersion() throws Exception {
        ActivityController<QLockScreenActivity> screen = Robolectric.buildActivity(QLockScreenActivity.class).setup();
        screen.get().findViewById(AppResources.Id.more).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        // Paused so the lock screen no longer counts as showing; otherwise the switch-on below
        // could not start a new one.
        screen.pause();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, settings).setup().get();
        assertEquals("1.3.29_34", ((TextView) more.findViewById(AppResources.Id.more_debug_version_text)).getText().toString());
        CommonListRowSwitcher switcher = more.findViewById(AppResources.Id.activity_more_switcher);
        assertTrue(switcher.isChecked());

        switcher.performClick();
        assertFalse(switcher.isChecked());
        // Turning it off stores 1, stamps the close time (which starts the seven-day hold) and
        // reports event 003.
        assertEquals(1, SharedPrefs.getInt2("pref_lockscreen_activity_switch", -1));
        assertTrue(SharedPrefs.getLong2("pref_lockscreen_activity_user_close_time", 0) > 0);
        assertTrue(events.contains("qlockscreen_003"));

        // Turning it on starts a lock screen at once, so the throttle is waited out first.
        pastThrottle();
        switcher.performClick();
        assertTrue(switcher.isChecked());
        assertEquals(-1, SharedPrefs.getInt2("pref_lockscreen_activity_switch", 1));
        // The host listener hears each change, in order.
        assertEquals(List.of("switch false", "switch true"), hostCalls);
        assertTrue(nextLockScreen() != null); // turning it on shows it at once
        screen.get().finish();
    }

    @Test
    public void webPageFollowsItsTitleKeepsWebLinksAndHandsPhoneLinksOut() throws Exception {
        File page = new File(app.getFilesDir(), "page.html");
        try (FileWriter writer = new FileWriter(page)) {
            writer.write("<html><head><title>Local page</title></head><body>text</body></html>");
        }
        String url = Uri.fromFile(page).toString();
        BaiduWebActivity.start(app, url);
        BaiduWebActivity web = Robolectric.buildActivity(BaiduWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The content view's first child holds a title bar, whose second child is the title,
        // followed by the WebView.
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        WebView view = (WebView) root.getChildAt(1);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(url, shadow.getLastLoadedUrl());
        // Opening the web page reports a lock screen click to the host.
        assertEquals(List.of("click"), hostCalls);

        // Called by hand, as Robolectric's WebView loads no page and fires no callbacks.
        shadow.getWebChromeClient().onReceivedTitle(view, "Local page");
        assertEquals("Local page", title.getText().toString());

        // False leaves web links to the WebView; tel: links return true and go out as an
        // ACTION_VIEW intent.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/next"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
