/*
 * Installs each export wrapper into its export's static impl slot and calls it the way the plug-in
 * would, with AppStoreHost running in-process as the host. Each test starts and ends with no host.
 * Most tests first show how a wrapper answers before AppStoreHost.start, then what reaches the
 * host afterwards. That result is read back from host.stats, from the app's started activities, or
 * through a registered listener.
 */
package com.qihoo.appstore.export.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;

import com.qihoo.appstore.batterymaster.AppStoreHost;
import com.qihoo.appstore.export.api.AuthGuiderExport;
import com.qihoo.appstore.export.api.HostExport;
import com.qihoo.appstore.export.api.LoginStateChangedExport;
import com.qihoo.appstore.export.api.StatExport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The export wrappers as the plug-in installs and calls them, against the stand-in app store. */
@RunWith(RobolectricTestRunner.class)
public class ExportWrappersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Running this both before and after each test keeps a host started by one test from carrying
     * over into the next, since the host is reached only through static calls.
     */
    @Before
    @After
    public void noHost() {
        AppStoreHost.stop();
    }

    @Test
    public void statisticsReachTheHostOnceItPublishesItsBinder() {
        StatExport.impl = new StatWrapper();
        // With no host yet, the call must not throw, and the page id stays empty.
        StatExport.impl.onEnter("lost");
        assertEquals("", StatExport.impl.getPageId());

        AppStoreHost host = AppStoreHost.start(app);
        Bundle extra = new Bundle();
        extra.putString("from", "tab");
        // The five calls from here on are expected at the host in this exact order, recorded in
        // host.stats as method names.
        StatExport.impl.onEnter("clean_home");
        StatExport.impl.onResume("com.gardetro.cleanmaster.ui.CleanActivity");
        StatExport.impl.onEvent("clean_click", extra, 2);
        StatExport.impl.onLeave("clean_home", "tab");
        StatExport.impl.onPause();

        // The page id is the last onResume argument, while the previous page id is clean_home from
        // onEnter.
        assertEquals("com.gardetro.cleanmaster.ui.CleanActivity", StatExport.impl.getPageId());
        assertEquals("clean_home", StatExport.impl.getPrePageId());
        List<String> methods = new ArrayList<String>();
        for (Pair<String, Bundle> call : host.stats) {
            methods.add(call.first);
        }
        assertEquals(Arrays.asList("METHOD_ON_ENTER", "METHOD_ON_RESUME", "METHOD_ON_EVENT",
                "METHOD_ON_LEAVE", "METHOD_ON_PAUSE"), methods);
        // Index 2 is the onEvent call: its id, its extra Bundle and the count 2 travel under
        // KEY_ARGS_ID, KEY_ARGS_BUNDLE and KEY_ARGS_ACC.
        Bundle event = host.stats.get(2).second;
        assertEquals("clean_click", event.getString("KEY_ARGS_ID"));
        assertEquals("tab", event.getBundle("KEY_ARGS_BUNDLE").getString("from"));
        assertEquals(2, event.getInt("KEY_ARGS_ACC"));
        // Index 3 is onLeave, whose second argument "tab" is sent under KEY_ARGS_REFER.
        assertEquals("tab", host.stats.get(3).second.getString("KEY_ARGS_REFER"));
    }

    @Test
    public void clientInfoComesFromTheHostAndTellsWhoIsSignedIn() {
        HostExport.impl = new HostWrapper();
        // Before the host starts, client info is null rather than an empty bundle.
        assertNull(HostExport.impl.getClientInfo(new Bundle()));

        AppStoreHost host = AppStoreHost.start(app);
        Bundle info = HostExport.impl.getClientInfo(new Bundle());
        assertEquals(app.getPackageName(), info.getString("KEY_PACKAGE_NAME"));
        // A freshly started host has no user, so KEY_IS_LOGIN is false.
        assertFalse(info.getBoolean("KEY_IS_LOGIN"));

        Bundle user = new Bundle();
        user.putString("qid", "1001");
        // Setting a user with qid 1001 makes KEY_IS_LOGIN true and returns that user bundle under
        // KEY_USER.
        host.setUser(user);
        info = HostExport.impl.getClientInfo(new Bundle());
        assertTrue(info.getBoolean("KEY_IS_LOGIN"));
        assertEquals("1001", info.getBundle("KEY_USER").getString("qid"));
    }

    @Test
    public void permissionGuideOpensTheAppsPermissionPage() {
        // Here the host starts before the wrapper is installed. The guide must start an
        // app-details settings intent for this app's package and copy the permission argument into
        // its extras.
        AppStoreHost.start(app);
        AuthGuiderExport.impl = new AuthGuiderWrapper();
        Bundle args = new Bundle();
        args.putString("permission", "notification");

        AuthGuiderExport.impl.jumptoPermissionGuid(args);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + app.getPackageName(), started.getDataString());
        assertEquals("notification", started.getStringExtra("permission"));
    }

    @Test
    public void loginChangesReachThePluginsListener() {
        AppStoreHost host = AppStoreHost.start(app);
        final List<Bundle> heard = new ArrayList<Bundle>();
        LoginStateChangedExport.impl = new LoginStateChangedWrapper();
        // The listener collects every bundle it is given, including null.
        LoginStateChangedExport.register(heard::add);

        Bundle user = new Bundle();
        user.putString("qid", "1001");
        host.setUser(user);
        // Clearing the user also counts as a login change: the listener is called twice, the
        // second time with a null bundle.
        host.setUser(null);

        assertEquals(2, heard.size());
        assertEquals("1001", heard.get(0).getString("qid"));
        assertNull(heard.get(1));
    }
}
