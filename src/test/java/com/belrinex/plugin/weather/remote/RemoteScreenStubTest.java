/*
 * Robolectric tests that send the host's screen-on call and check what the lock screen manager has
 * recorded once the main looper has run. Each test starts the plug-in, takes the host from the
 * holder and clears the manager's flags. It then makes the call and idles the main looper, so work
 * queued there runs before the assertions. The second test stops the host before the call and
 * expects no flag to be set.
 */
package com.belrinex.plugin.weather.remote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.plugin.weather.lockscreen.LockScreenManager;
import com.qihoo.appstore.batterymaster.AppStoreHost;
import com.qihoo.appstore.export.host.HostHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's screen-on event reaches the lock screen through the listener the plug-in publishes. */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreenStubTest {

    @Test
    public void theHostsScreenOnEventRunsTheLockScreensScreenOnPass() throws Exception {
        PluginStart.start();
        AppStoreHost host = (AppStoreHost) HostHolder.host;
        // Clears flags left by earlier tests or by start(), so the assertions see only what this
        // call sets.
        LockScreenManager.getInstance().reset();
        Bundle data = new Bundle();
        data.putBoolean("pop", false);

        host.screenOn(data);
        // Anything the screen-on call queued on the main looper runs here, before the flags are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // the pass arms the unlock pass, and the host's lock screen ("pop" false) is pending
        assertTrue(LockScreenManager.getInstance().hasUnlockFlag());
        assertTrue(LockScreenManager.getInstance().popWithUnlock());
    }

    @Test
    public void withoutAHostTheEventIsDropped() throws Exception {
        PluginStart.start();
        AppStoreHost host = (AppStoreHost) HostHolder.host;
        // The host reference is taken before stop(), so the call below goes to a host that has
        // been stopped.
        AppStoreHost.stop();
        LockScreenManager.getInstance().reset();

        host.screenOn(new Bundle());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LockScreenManager.getInstance().hasUnlockFlag());
    }
}
