/*
 * Checks that an emulator build fingerprint turns safe mode on and that a stored SAFE_MODE value
 * of false overrides that device check.
 */
package com.gardetro.cleanmaster.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SafeModeUtilsTest {

    @Test
    public void theStoredChoiceWinsOverTheDeviceCheck() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        // A generic emulator fingerprint is what makes the device check report safe mode here.
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:10/QSR1/1:userdebug/test-keys");
        assertTrue("an emulator runs in safe mode", SafeModeUtils.isSafeMode());

        // The stored choice is written after the first check, so the second call shows that the
        // preference is read ahead of the fingerprint.
        PrefUtils.setBoolean(null, app, "SAFE_MODE", false);
        assertFalse(SafeModeUtils.isSafeMode());
    }
}
