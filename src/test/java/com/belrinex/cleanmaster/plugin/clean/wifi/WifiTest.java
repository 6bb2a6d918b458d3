/*
 * Drives the main page's WiFi tab through Robolectric shadows. Each test fakes the connection
 * info, the connectivity state and the scan results, opens the tab, and then follows the intents
 * it starts into the detail, speed test, speed-up, cooling and anti-freeloader pages and their
 * done pages. Pages are opened by taking their intents from the application's started-activity
 * queue, and that queue is consumed, so the order of the calls matters. The speed test reads its
 * ping command, ping host and download URL from JVM system properties, which the tests set and the
 * teardown clears.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.PluginResources.IdRes;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.gardetro.cleanmaster.ui.MemClearTwoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import speedtest.SpeedTestServer;

/** The WiFi tab of the main page and the tools it opens. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    /**
     * This path is appended to the stub server's or the closed port's URL to form the download
     * address.
     */
    private static final String DOWNLOAD_PATH = "/url/download/id/5427/from/web_detail";
    /**
     * This is the byte count that the stub serves, so the expected speed strings are derived from
     * it.
     */
    private static final int DOWNLOAD_SIZE = 262144; // stubs/speedtest/speedtest.properties

    private CleanPluginApplication app;
    private WifiManager wifi;
    /**
     * Only openWifiTab sets this, so tests that use main have to open the tab first.
     */
    private MainActivity main;

    @Before
    public void start() {
        app = PluginStart.start();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    @After
    public void clearSettings() {
        // System properties are JVM-wide, so clearing them keeps one test's speed-test settings
        // from reaching the next.
        System.clearProperty(WifiSpeedTestActivity.PING_PROPERTY);
        System.clearProperty(WifiSpeedTestActivity.PING_HOST_PROPERTY);
        System.clearProperty(WifiSpeedTestActivity.DOWNLOAD_URL_PROPERTY);
    }

    private void connect(String ssid, int rssi, int linkSpeed) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setLinkSpeed(linkSpeed);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        // Connectivity changes only after the connection info is in place, so receivers that react
        // to the broadcast read the new info.
        setWifiConnected(true);
    }

    /** The system's connectivity state and its (sticky) broadcast. */
    private void setWifiConnected(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed and the coarse state follow the flag, so a check on either one sees
        // the same answer.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Because the broadcast is sticky, a receiver registered later still gets the last state
        // at once; the tab is opened after connect and depends on this.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivery is queued on the main looper, and idling runs it before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scan(ScanResult... results) {
        shadowOf(wifi).setScanResults(Arrays.asList(results));
    }

    private static ScanResult network(String ssid, int level, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The BSSID is built from the level, for example -45 gives 2d and so 02:00:00:00:00:2d,
        // which means two results with the same level share a BSSID.
        result.BSSID = "02:00:00:00:00:" + Integer.toHexString(-level);
        result.level = level;
        result.capabilities = capabilities;
        return result;
    }

    private View openWifiTab() {
        // setup() takes the activity through create, start and resume, so the tab bar is laid out
        // and clickable.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.main_tab_bar).findViewWithTag("wifi").performClick();
        // 200 ms of looper time lets the tab switch's fragment work finish before the fragment is
        // looked up by its tag.
        idle(200);
        return main.getSupportFragmentManager().findFragmentByTag("wifi").getView();
    }

    private Intent nextStarted(Class<? extends Activity> page) {
        // Drains the started-activity queue up to the first intent for the given page; intents for
        // other pages found on the way are dropped for good.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && page.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(page.getSimpleName() + " not started");
    }

    private <T extends Activity> T open(Class<T> page) {
        // The captured intent is handed to Robolectric so that the page is built with the same
        // extras the app sent.
        return Robolectric.buildActivity(page, nextStarted(page)).setup().get();
    }

    /** Waits for the speed test's ping and download threads, and for those that they start. */
    private static void joinSpeedTestThreads() throws InterruptedException {
        // A thread that was just joined may have started another one, so the scan repeats after
        // every pass that found a thread and ends on the first pass that finds none.
        for (boolean found = true; found; ) {
            found = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only threads whose class is nested in WifiSpeedTestActivity match, such as its
                // inner and anonymous thread classes.
                if (thread.getClass().getEnclosingClass() == WifiSpeedTestActivity.class) {
                    thread.join(10000);
                    found = true;
                }
            }
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Without a measure and a layout the RecyclerView makes no child views, so getChildCount would
     * be 0; a 1080x1920 box has room for every row the tests expect.
     */
    private static RecyclerView laidOut(View tab) {
        RecyclerView list = tab.findViewById(IdRes.wifi_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private void assertBannersShow(Activity page, int... containers) {
        // Banners are put in after a delay, so one second of idling comes first, and then each
        // container must hold exactly one child.
        idle(1000);
        for (int container : containers) {
            assertEquals(1, ((ViewGroup) page.findViewById(container)).getChildCount());
        }
    }

    @Test
    public void theTabShowsItsNetworkFirstWithoutRepeatsAndItsCleanButtonsOpenTheCleanPages() throws Exception {
        connect("Home", -45, 72);
        // The scan holds Cafe twice (at -75 and -62), Home, and a network with an empty SSID; the
        // list below is expected to show only Home and one Cafe.
        scan(network("Cafe", -75, "[WPA2-PSK-CCMP][ESS]"), network("Home", -45, "[WPA2-PSK-CCMP][ESS]"),
                network("Cafe", -62, "[WPA2-PSK-CCMP][ESS]"), network("", -50, "[ESS]"));
        View tab = openWifiTab();

        assertEquals(View.VISIBLE, tab.findViewById(IdRes.wifi_connected).getVisibility());
        assertEquals(View.GONE, tab.findViewById(IdRes.wifi_unconnected).getVisibility());
        assertEquals("Home", text(tab, IdRes.wifi_name));
        // The connected network's RSSI of -45 is expected to give the level text shown here.
        assertEquals("强", text(tab, IdRes.wifi_level));
        RecyclerView list = laidOut(tab);
        assertEquals(2, list.getChildCount());
        assertEquals("Home", text(list.getChildAt(0), IdRes.wifi_name));
        // The connected row comes first and shows its status view, while the other row shows its
        // more view.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(IdRes.wifi_status).getVisibility());
        assertEquals("Cafe", text(list.getChildAt(1), IdRes.wifi_name));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(IdRes.wifi_more).getVisibility());

        // Disconnecting is expected to hide the connected header and show the unconnected one
        // without reopening the tab.
        setWifiConnected(false);
        assertEquals(View.GONE, tab.findViewById(IdRes.wifi_connected).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(IdRes.wifi_unconnected).getVisibility());

        tab.findViewById(IdRes.wifi_clean_speedup).performClick();
        // The speed-up clean button is expected to start MemClearTwoActivity with MemCleanNum 1
        // and isDialog true.
        Intent memClean = nextStarted(MemClearTwoActivity.class);
        assertEquals(1, memClean.getIntExtra("MemCleanNum", 0));
        assertTrue(memClean.getBooleanExtra("isDialog", false));

        tab.findViewById(IdRes.wifi_clean_deep).performClick();
        // Deep clean starts no page; it is expected to switch the main page to the clean tab and
        // hide the WiFi fragment.
        Fragment cleanTab = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_CLEAN);
        assertTrue(cleanTab.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("wifi").isHidden());
    }

    @Test
    public void theSignalButtonDetailsItsNetworkAndARowConnectsToItsNetworkThenTheConnectedDialogShows() throws Exception {
        connect("Home", -45, 72);
        scan(network("Home", -45, "[WPA2-PSK-CCMP][ESS]"), network("Cafe", -62, "[WPA2-PSK-CCMP][ESS]"));
        View tab = openWifiTab();

        // The signal button is expected to open the detail page for the connected network, whose
        // fields come from the faked connection.
        tab.findViewById(IdRes.wifi_signal).performClick();
        WifiDetailActivity detail = open(WifiDetailActivity.class);
        assertEquals("Home", text(detail.getWindow().getDecorView(), IdRes.wifi_name));
        // The scan capabilities [WPA2-PSK-CCMP] are expected to show as WPA, and the link speed of
        // 72 as 72MBPS.
        assertEquals("WPA", text(detail.getWindow().getDecorView(), IdRes.wifi_secret));
        assertEquals("72MBPS", text(detail.getWindow().getDecorView(), IdRes.wifi_speed));
        assertEquals("192.168.1.23", text(detail.getWindow().getDecorView(), IdRes.wifi_ip));
        // For the connected network the detail page offers forget and hides connect.
        assertEquals(View.VISIBLE, detail.findViewById(IdRes.forget_wifi).getVisibility());
        assertEquals(View.GONE, detail.findViewById(IdRes.connect_wifi).getVisibility());

        // Row 1 is Cafe, since the connected Home row is always first.
        laidOut(tab).getChildAt(1).performClick();
        WifiDetailActivity cafe = open(WifiDetailActivity.class);
        // A network that is not connected has no IP, so its IP row is hidden.
        assertEquals(View.GONE, cafe.findViewById(IdRes.wifi_ip_layout).getVisibility());
        cafe.findViewById(IdRes.connect_wifi).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(IdRes.wifi_password)).setText("secret123");
        password.findViewById(IdRes.confirm).performClick();
        assertEquals("连接中...", text(cafe.getWindow().getDecorView(), IdRes.connect_wifi));
        // WifiConfiguration keeps a text SSID and a text key inside double quotes, so the added
        // network is expected to carry both in quotes.
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", added.SSID);
        assertEquals("\"secret123\"", added.preSharedKey);

        // the system joins the network
        WifiInfo joined = wifi.getConnectionInfo();
        // Only the RSSI and the link speed are changed on the current info; the success dialog is
        // expected to name Cafe and to show -62 as its level text and 144 as 144MBPS.
        shadowOf(joined).setRssi(-62);
        shadowOf(joined).setLinkSpeed(144);
        shadowOf(wifi).setConnectionInfo(joined);
        setWifiConnected(true);
        // Once connectivity comes back, the detail page is expected to close itself and open the
        // success dialog.
        assertTrue(cafe.isFinishing());
        Activity connected = open(WifiConnectSuccessDialogActivity.class);
        assertEquals("Cafe", text(connected.getWindow().getDecorView(), IdRes.wifi_name));
        assertEquals("较好", text(connected.getWindow().getDecorView(), IdRes.wifi_level));
        assertEquals("144MBPS", text(connected.getWindow().getDecorView(), IdRes.wifi_speed));
        assertBannersShow(connected, IdRes.banner_container);
    }

    @Test
    public void theSpeedTestPingsAndDownloadsFromTheServerAndShowsTheSpeedOfWhatCame() throws Exception {
        // The stub server serves the download and answers the ping, both set up from the
        // properties file.
        SpeedTestServer server = SpeedTestServer.start(new File("stubs/speedtest/speedtest.properties"));
        try {
            // The ping command is the stub script run through bash, so no real ping is needed.
            System.setProperty(WifiSpeedTestActivity.PING_PROPERTY, "bash " + new File("stubs/speedtest/ping").getAbsolutePath());
            System.setProperty(WifiSpeedTestActivity.PING_HOST_PROPERTY, server.getPingHost());
            System.setProperty(WifiSpeedTestActivity.DOWNLOAD_URL_PROPERTY, server.getUrl() + DOWNLOAD_PATH);
            View tab = openWifiTab();
            tab.findViewById(IdRes.wifi_speed_test).performClick();
            // The controller is kept so that this first page can be taken through pause, stop and
            // destroy later on.
            ActivityController<WifiSpeedTestActivity> first =
                    Robolectric.buildActivity(WifiSpeedTestActivity.class, nextStarted(WifiSpeedTestActivity.class)).setup();
            WifiSpeedTestActivity test = first.get();
            View page = test.getWindow().getDecorView();

            // stopped before its download has registered: that download ends reporting nothing, so
            // no download figure and no done page come
            test.findViewById(IdRes.wifi_test).performClick();
            // The second click comes straight after the first, before the download has registered,
            // so it stops the run.
            test.findViewById(IdRes.wifi_test).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            joinSpeedTestThreads();
            // Six seconds is long enough for the upload stage and the wait before the done page,
            // so it would have shown by now if it were going to.
            idle(6000);
            assertEquals("---", text(page, IdRes.wifi_speed_download));
            assertNull(shadowOf(app).getNextStartedActivity());

            // the page closed and opened again: the stopped download is not cancelled a second time
            first.pause().stop().destroy();
            tab.findViewById(IdRes.wifi_speed_test).performClick();
            test = open(WifiSpeedTestActivity.class);
            page = test.getWindow().getDecorView();
            test.findViewById(IdRes.wifi_test).performClick();
            // While a run is going the button shows the stop label.
            assertEquals("停止测速", text(page, IdRes.wifi_test));
            // the clock stands still while the ping and the download run: the whole file counts as in 1 ms
            joinSpeedTestThreads();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(text(page, IdRes.wifi_speed_delay).matches("\\d+ ms"));
            // The download figure is expected to be formatSpeed(262144), which matches the whole
            // file counted as arriving in 1 ms.
            assertEquals(AdHelper.formatSpeed(DOWNLOAD_SIZE), text(page, IdRes.wifi_speed_download));
            idle(3000);
            // After the 3 s upload stage the upload figure is expected to be 0.3 of the download,
            // formatSpeed(78643.2).
            assertEquals(AdHelper.formatSpeed(DOWNLOAD_SIZE * 0.3d), text(page, IdRes.wifi_speed_upload));
            // restarted in the 2 s before the done page: only the new run opens it, at its end
            test.findViewById(IdRes.wifi_test).performClick();
            joinSpeedTestThreads();
            // The old run would have opened the done page by the end of these 2 s, so getting no
            // start shows the restart cancelled it.
            idle(2000);
            assertNull(shadowOf(app).getNextStartedActivity());
            // the new run's upload stage (3 s) and wait (2 s), and the dials' animation before them
            idle(6000);

            // The done page shows the download figure of the run that opened it.
            Activity done = open(WifiSpeedTestDoneActivity.class);
            assertEquals(AdHelper.formatSpeed(DOWNLOAD_SIZE), text(done.getWindow().getDecorView(), IdRes.wifi_speed));
            assertBannersShow(done, IdRes.banner_container, IdRes.banner_container_2);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRefusedSpeedTestShowsNoDelayAndTheFixedFallbackSpeed() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free port, and closing the socket at once leaves it unused, so
        // the ping and the download to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(WifiSpeedTestActivity.PING_PROPERTY, "bash " + new File("stubs/speedtest/ping").getAbsolutePath());
        System.setProperty(WifiSpeedTestActivity.PING_HOST_PROPERTY, "127.0.0.1:" + closedPort);
        System.setProperty(WifiSpeedTestActivity.DOWNLOAD_URL_PROPERTY, "http://127.0.0.1:" + closedPort + DOWNLOAD_PATH);
        View tab = openWifiTab();
        tab.findViewById(IdRes.wifi_speed_test).performClick();
        WifiSpeedTestActivity test = open(WifiSpeedTestActivity.class);
        View page = test.getWindow().getDecorView();

        test.findViewById(IdRes.wifi_test).performClick();
        // The failed ping and download run on real threads, so the wait uses a real-time deadline:
        // each round gives the looper 100 ms and sleeps 10 ms of real time.
        long end = System.currentTimeMillis() + 10000;
        while ("---".equals(text(page, IdRes.wifi_speed_download))) {
            assertTrue("no download result in 10 s", System.currentTimeMillis() < end);
            idle(100);
            Thread.sleep(10);
        }
        // With the ping refused, the delay keeps its placeholder.
        assertEquals("---", text(page, IdRes.wifi_speed_delay));
        // A refused download is expected to show the fixed 4.11MB/S, and after 3 s an upload of
        // 1.23MB/S, which is about 0.3 times 4.11.
        assertEquals("4.11MB/S", text(page, IdRes.wifi_speed_download));
        idle(3000);
        assertEquals("1.23MB/S", text(page, IdRes.wifi_speed_upload));
    }

    @Test
    public void speedUpTurnsItsDialsForTheNetworkThenTheDonePageShowsItsAds() throws Exception {
        connect("Home", -45, 72);
        scan(network("Home", -45, "[WPA2-PSK-CCMP][ESS]"));
        View tab = openWifiTab();
        tab.findViewById(IdRes.wifi_speedup).performClick();
        WifiSpeedupActivity speedup = open(WifiSpeedupActivity.class);
        assertEquals("Home", text(speedup.getWindow().getDecorView(), IdRes.wifi_name));

        // Three seconds of looper time is expected to finish the speed-up animation, so the page
        // closes and opens its done page.
        idle(3000);
        assertTrue(speedup.isFinishing());
        assertBannersShow(open(WifiSpeedupDoneActivity.class), IdRes.banner_container, IdRes.banner_container_2);
    }

    @Test
    public void coolingPlaysThenTheDonePageShowsItsAds() {
        View tab = openWifiTab();
        tab.findViewById(IdRes.wifi_cooling).performClick();
        WifiCoolingActivity cooling = open(WifiCoolingActivity.class);

        // The cooling page is expected to finish within 2.8 s of looper time.
        idle(2800);
        assertTrue(cooling.isFinishing());
        assertBannersShow(open(WifiCoolingDoneActivity.class), IdRes.banner_container, IdRes.banner_container_2);
    }

    @Test
    public void antiFreeloaderListsTheDevicesItCountsThenTheDonePageShowsItsAds() {
        View tab = openWifiTab();
        tab.findViewById(IdRes.wifi_anti_rub).performClick();
        WifiAntiRubActivity antiRub = open(WifiAntiRubActivity.class);
        View page = antiRub.getWindow().getDecorView();

        // The pattern takes a single digit, so the count the page reports has to be between 0 and
        // 9 for the test to pass.
        Matcher count = Pattern.compile("发现(\\d)台设备").matcher(text(page, IdRes.wifi_rub_devices));
        assertTrue(count.matches());
        int devices = Integer.parseInt(count.group(1));
        int[] lines = {IdRes.line_1, IdRes.line_2, IdRes.line_3};
        for (int i = 0; i < lines.length; i++) {
            // Up to three devices go on separate lines, and only the first devices lines are
            // visible; for example a count of 2 shows line_1 and line_2 and hides line_3.
            assertEquals(devices <= 3 && i < devices, page.findViewById(lines[i]).getVisibility() == View.VISIBLE);
        }
        // More than three devices hides all three lines and lists every device in line_m, one per
        // text line; for example a count of 5 gives five lines.
        assertEquals(devices > 3, page.findViewById(IdRes.line_m).getVisibility() == View.VISIBLE);
        if (devices > 3) {
            assertEquals(devices, text(page, IdRes.line_m).split("\n").length);
        }

        // The scan is expected to take up to 30 s of looper time before the page closes and opens
        // its done page.
        idle(30000);
        assertTrue(antiRub.isFinishing());
        assertBannersShow(open(WifiAntiRubDoneActivity.class), IdRes.banner_container, IdRes.banner_container_2);
    }
}
