/*
 * Tests the plug-in's service binder as the host reaches it after the start. setUp starts the
 * plug-in and wraps the binder registered under PluginServiceRegistry.SERVICE_NAME as an
 * IPluginService. One test forwards a package-removed intent through dispatchIntent and waits
 * until the whitelist drops that package, keeping the others and logging an event. The other test
 * installs three apps, starts the memory clean, and follows the page it opens until the page
 * finishes.
 */
package com.belrinex.cleanmaster.plugin.clean.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.service.PluginServiceRegistry;
import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.batterymaster.utils.WhitelistManager;
import com.gardetro.cleanmaster.ui.MemClearActivity;
import com.qihoo.analytics.EventTracker;
import com.qihoo.appstore.export.wrapper.remote.BinderProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The plug-in's binder as the host reaches it after the start: forwarded broadcasts, the memory clean. */
@RunWith(RobolectricTestRunner.class)
public class PluginCleanStubTest {
    private Application app;
    private IPluginService service;

    @Before
    public void start() {
        app = PluginStart.start();
        service = IPluginService.PluginServiceStub.asInterface(
                BinderProvider.getBinder(app.getPackageName(), PluginServiceRegistry.SERVICE_NAME));
    }

    /**
     * flags is copied into ApplicationInfo; FLAG_STOPPED marks an app the system already counts as
     * stopped.
     */
    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void aForwardedBroadcastReachesTheReceiversWhoseFilterMatches() throws Exception {
        // The package is on the whitelist before the removal, so its later absence comes from the
        // forwarded broadcast.
        assertTrue(WhitelistManager.loadWhitelist().contains("com.tencent.mm"));

        // the host forwards a removal: the package receiver drops the app from the whitelist
        service.dispatchIntent(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.tencent.mm")));
        // Removal happens after dispatchIntent returns, so the test polls until the package is
        // gone.
        MainLooperWait.until(() -> !WhitelistManager.loadWhitelist().contains("com.tencent.mm"));

        assertTrue(WhitelistManager.loadWhitelist().contains("com.tencent.mobileqq"));
        assertTrue(EventTracker.records().contains("event app_monitor removed:com.tencent.mm"));
    }

    @Test
    public void theMemoryCleanStopsTheBackgroundAppsButTheWhitelisted() throws Exception {
        // A plain app, a whitelisted one and one already stopped. The asserts below expect only
        // the plain app to be stopped, one app in all.
        install("com.example.game", 0);
        install("com.tencent.mm", 0);
        install("com.example.idle", ApplicationInfo.FLAG_STOPPED);
        // Drops activities started during the plug-in's start, so the next started activity is the
        // one startMemClear opens.
        shadowOf(app).clearNextStartedActivities();

        service.startMemClear();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MemClearActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MemClearActivity> page = Robolectric.buildActivity(MemClearActivity.class, started).setup();
        TextView result = page.get().findViewById(AppResources.id.mem_clear_text);
        MainLooperWait.until(() -> result.getText().toString().equals("已停止1个后台应用"));

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager keeps the package last passed to killBackgroundProcesses, so
        // this is the app that was stopped.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // After 3 s of looper time the page finishes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("it returns", page.get().isFinishing());
    }
}
