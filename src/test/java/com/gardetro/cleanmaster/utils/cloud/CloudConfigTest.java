/*
 * Checks each CloudConfig sync against a local cloud-config server whose URL reaches the app
 * through a system property. The results are read from the app's preference stores once the
 * asynchronous replies have landed. start attaches the application and serves the shared JSON
 * data, and stop shuts the server down and clears the property. Tests cover a normal reply, a
 * reply missing parts, a channel the server refuses, answers passed to callers, and a server that
 * is down, where stored values must stay. MainLooperWait.until pumps the main looper until every
 * awaited value is stored, so assertions never run before the replies.
 */
package com.gardetro.cleanmaster.utils.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.bralemex.qlockscreen.config.LockScreenConfig;
import com.bralemex.qlockscreen.util.SharedPrefs;
import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.ui.BaseActivity;
import com.gardetro.cleanmaster.utils.service.LongRunningService;
import com.gardetro.common.AdViewUtils;
import com.gardetro.network.NetworkRequest;
import com.gardetro.network.ServiceUrls;
import com.gardetro.network.model.ListResult;
import com.gardetro.network.model.TestBean;
import com.gardetro.storage.Prefs;
import com.qihoo.storage.PrefStore;
import com.qihoo.utils.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cloudservice.CloudConfigServer;
import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    private Application app;
    private CloudConfigServer server;

    @Before
    public void start() throws Exception {
        // what the plug-in's start does first
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        new CleanApplication().attach(app);
        server = CloudConfigServer.start(new File("stubs/cloudservice/cloudconfig.json"));
        System.setProperty(ServiceUrls.BASE_URL_PROPERTY, server.getUrl());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ServiceUrls.BASE_URL_PROPERTY);
    }

    /**
     * Reads one value from the app's store, falling back to the given default. Callers cast the
     * result to the type of that default, for example 0L where a timestamp is stored.
     */
    private Object pref(String key, Object defaultValue) {
        return Prefs.get(app, key, defaultValue);
    }

    @Test
    public void appStartStoresTheWifiReminderConfigAndActivatesOnceADay() {
        CloudConfig.requestWifiRemindConfig(app);
        CloudConfig.sendActiveSecond(app);
        // The wait needs both the activation time and the wifi popup switch, because the two
        // requests may finish in either order.
        MainLooperWait.until(() -> (long) pref("preference_key_last_sendactive2", 0L) != 0
                && (boolean) pref("KEY_WIFI_POPUP_SWITCH_STATE", false));

        // assertEquals compares boxed values here, so the stored interval must be the Integer 30,
        // not a long or a string.
        assertEquals(30, pref("KEY_WIFI_POPUP_INTERVAL_TIME", 0));
        assertEquals(4, pref("KEY_MAX_WIFI_POPUP_TIMES_PER_DAY", 0));
        // the second start of the day sends no activation
        CloudConfig.sendActiveSecond(app);
        // The server counts requests by name, and a count of 1 proves the second same-day call
        // sent no activation.
        assertEquals(1, server.requestCount("active"));
    }

    @Test
    public void scanConfigSetsTheCleanTypeStorageThresholdsAndPushWindow() {
        CloudConfig.syncScanConfig(app);
        MainLooperWait.until(() -> !"".equals(pref("SP_PUSH_START_TIME", "")));

        assertEquals(true, pref("SP_AUTO_CLEAN_TYPE", false));
        assertEquals("80", pref("SP_INTERNAL_STORAGE_CONFIG1", ""));
        assertEquals("90", pref("SP_INTERNAL_STORAGE_CONFIG2", ""));
        assertEquals("08:00:00", pref("SP_PUSH_START_TIME", ""));
        assertEquals("22:00:00", pref("SP_PUSH_END_TIME", ""));
        // The push threshold is stored as an int, 300, taken from the push entry of the reply.
        assertEquals(300, pref("SP_PUSH_SCAN_NUM", 0));
        assertEquals(true, pref("SP_PUSH_SHOW_ISHOME", false));
        // The next scan time must lie in the future, and the scan service must have been started,
        // which is read from the application shadow.
        assertTrue((long) pref("SP_NEXT_SCAN_TIME", 0L) > System.currentTimeMillis());
        assertEquals(LongRunningService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void scanConfigWithoutFormsOrATopTimingStoresWhatItHas() throws Exception {
        // The shared server is stopped so that a second one can answer with an empty form list and
        // a push entry without a top timing.
        server.stop();
        // beside the stand-in's own data, whose weather file it names
        File data = File.createTempFile("cloudconfig", ".json", new File("stubs/cloudservice"));
        try {
            Files.write(data.toPath(), ("{\"weather_info\": {\"data\": \"../weatherservice/weatherdata.json\"},"
                    + " \"clear_tool\": [{\"when\": {}, \"reply\": {\"errno\": 0, \"data\": {"
                    + "\"form\": [], \"popup\": [{\"internal_storage_config\": \"80\"}],"
                    + " \"push\": [{\"start\": \"08:00:00\", \"end\": \"22:00:00\", \"threshold\": 300}]}}}]}")
                    .getBytes(StandardCharsets.UTF_8));
            server = CloudConfigServer.start(data);
        } finally {
            // The temporary file is deleted as soon as start returns, so start has to read it at
            // once.
            data.delete();
        }
        // The old server is stopped, so the property must point at the new server before the sync
        // runs.
        System.setProperty(ServiceUrls.BASE_URL_PROPERTY, server.getUrl());

        CloudConfig.syncScanConfig(app);
        MainLooperWait.until(() -> !"".equals(pref("SP_PUSH_START_TIME", "")));
        assertEquals(300, pref("SP_PUSH_SCAN_NUM", 0));
        // Without a form, the storage threshold is not written and the empty default comes back,
        // while the push threshold above is still stored.
        assertEquals("", pref("SP_INTERNAL_STORAGE_CONFIG1", ""));
    }

    @Test
    public void theOtherSyncsStoreWhatTheServerAnswers() {
        // All ten syncs run at once, and the wait below lists one marker value for each sync, so
        // the assertions start only after every reply has been stored.
        CloudConfig.sendActive(app);
        CloudConfig.syncAutoScanConfig(app);
        CloudConfig.syncLockScreenConfig(app);
        CloudConfig.syncPackageList(app);
        CloudConfig.syncCleanUpLeadPages(app);
        CloudConfig.syncPopupSettings(app);
        CloudConfig.syncTabConfig(app);
        CloudConfig.syncIconConfig(app);
        CloudConfig.applyDesktopPopupConfig(app);
        CloudConfig.requestWeather(app);
        MainLooperWait.until(() -> (long) pref("preference_key_last_sendactive", 0L) != 0
                && !"".equals(pref("SP_AUTO_SCAN_END_TIME", ""))
                && (int) pref("SP_LOCKSCREE_IS_OFF", 0) == 1
                && !"".equals(pref("SP_PACKAGE_LIST_JSON", ""))
                && !"".equals(pref("SP_CLEANUP_RESULT_JUMP_3", ""))
                && !"".equals(pref("KEY_SPLASH_TYPE", ""))
                && !"".equals(pref("KEY_TAB_CONF", ""))
                && !"".equals(pref("KEY_ICON_CONF", ""))
                && (int) pref("KEY_DESKTOP_POPUP_INTERVAL_TIME", 0) == 60
                && !"".equals(PrefStore.getString("KEY_LAST_REQUEST_WEATHER", "")));

        assertEquals("09:00:00", pref("SP_AUTO_SCAN_START_TIME", ""));
        assertEquals("07:00:00", pref("SP_LOCKSCREE_OPEN_START_TIME", ""));
        // The package list is stored as the raw JSON array text.
        assertEquals("[\"com.ss.android.ugc.aweme\",\"com.smile.gifmaker\"]", pref("SP_PACKAGE_LIST_JSON", ""));
        assertEquals("memory", pref("SP_CLEANUP_RESULT_JUMP_0", ""));
        // popup settings: ints in the app's store, the splash type as text, lock-screen ones in its own
        assertEquals(45, pref("KEY_ZODIAC_INTERVAL", 0));
        assertEquals("1", pref("KEY_SPLASH_TYPE", ""));
        // Lock-screen values are read through SharedPrefs getInt2 and getString2 rather than
        // Prefs, since they live in the lock-screen store.
        assertEquals(8, SharedPrefs.getInt2("KEY_LOCK_TIMES", 0));
        assertEquals(false, pref("SP_PULL_OUT_SWITCH_CLOUD", true));
        // The expected app id is built from the package name, "app-" followed by it.
        assertEquals("app-" + app.getPackageName(), SharedPrefs.getString2("baidu_app_id", ""));
        assertTrue(((String) pref("KEY_ICON_CONF", "")).contains("\"type\":\"1\""));
        assertEquals(3, pref("KEY_MAX_DESKTOP_POPUP_TIMES_PER_DAY", 0));
        assertEquals(1, pref("KEY_DESKTOP_POPUP_ENABLED_WHEN_UNLOCKED", 0));
        // The weather reply is kept in PrefStore and checked for a word from the served weather
        // data.
        assertTrue(PrefStore.getString("KEY_LAST_REQUEST_WEATHER", "").contains("晴"));
    }

    @Test
    public void popupSettingsTheServerRefusesFallBackToTheDefaults() {
        // a channel the server has no popup settings for
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Replacing the manifest metadata sets the channel to "unknown", a channel the server has
        // no popup settings for.
        info.metaData = new Bundle();
        info.metaData.putString("channel", "unknown");
        // The seed 5 differs from the fallback 30, so the wait below can tell when the fallback
        // has been written.
        Prefs.put(app, "KEY_ZODIAC_INTERVAL", 5);

        CloudConfig.syncPopupSettings(app);
        MainLooperWait.until(() -> (int) pref("KEY_ZODIAC_INTERVAL", 0) != 5);

        assertEquals(30, pref("KEY_ZODIAC_INTERVAL", 0));
        assertEquals("0", pref("KEY_SPLASH_TYPE", ""));
        // The lock interval falls back to LockScreenConfig's default inside the lock-screen store.
        assertEquals(LockScreenConfig.DEFAULT_LOCK_INTERVAL, SharedPrefs.getInt2("KEY_LOCK_INTERVAL", -1));
    }

    @Test
    public void accessKeyConfigStringAndUpdateListReachTheirCallers() {
        // Each callback adds one string, so three answers mean all three requests have returned,
        // with "error" standing for a failure.
        List<String> answers = new ArrayList<>();
        CloudConfig.fetchAccessKey(app, new Recorder(answers));
        CloudConfig.requestConfigString(app, new Recorder(answers));
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // requestTestBeans takes an activity, and only the URL of the first item is recorded.
        CloudConfig.requestTestBeans(activity, (ListResult<TestBean> result) ->
                answers.add(result.getData().get(0).getUrl()));
        MainLooperWait.until(() -> answers.size() == 3);

        // The expected access key and token both carry the M2 value computed from the app, for
        // example "ak-" followed by it.
        String m2 = AdViewUtils.getM2(app);
        assertTrue(answers.toString(), answers.contains("ak-" + m2));
        assertEquals("ak-" + m2, pref("KEY_ACCESS_KEY", ""));
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.contains("\"access_token\":\"token-" + m2)));
        // The update URL must embed the app's version code in the file name.
        assertTrue(answers.contains("http://127.0.0.1:8090/clean-" + AdViewUtils.getVersionCode(app) + ".apk"));
    }

    @Test
    public void aServerThatIsDownLeavesTheStoredValues() {
        // The server is stopped before any request, so every call fails.
        server.stop();
        Prefs.put(app, "SP_PUSH_START_TIME", "07:30:00");
        Prefs.put(app, "KEY_WIFI_POPUP_INTERVAL_TIME", 15);
        Prefs.put(app, "KEY_ACCESS_KEY", "kept");
        List<String> answers = new ArrayList<>();

        CloudConfig.syncScanConfig(app);
        CloudConfig.requestWifiRemindConfig(app);
        CloudConfig.fetchAccessKey(app, new Recorder(answers));
        // The wait needs the access-key error and a stored next scan time, which must be written
        // even though the request failed.
        MainLooperWait.until(() -> answers.contains("error") && (long) pref("SP_NEXT_SCAN_TIME", 0L) != 0);

        assertEquals("07:30:00", pref("SP_PUSH_START_TIME", ""));
        assertEquals(15, pref("KEY_WIFI_POPUP_INTERVAL_TIME", 0));
        assertEquals("kept", pref("KEY_ACCESS_KEY", ""));
        // the scan schedule still starts without the network
        assertEquals(LongRunningService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Collects each reply string, or "error" on failure, into the list the test waits on. A list
     * is used rather than a counter, so the test can also check the content.
     */
    private static class Recorder extends NetworkRequest.ResponseCallback<String> {
        private final List<String> answers;

        Recorder(List<String> answers) {
            this.answers = answers;
        }

        @Override
        public void onResponse(String response) {
            answers.add(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            answers.add("error");
        }
    }
}
