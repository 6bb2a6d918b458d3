/*
 * Tests the persistent-notification setting page, opened by clicking the settings page's row and
 * building the activity from the intent it recorded. Turning the checkbox off goes through a
 * confirm dialog and stores false under SP_LONG_NOTICATION. After that, a plugin start binds no
 * WeatherNotificationManager connection. Turning it on while notification access is missing shows
 * a prompt that opens the system's listener settings. Once a listener is written into secure
 * settings and the page resumes, a toast reports the access and a further click checks the box and
 * stores true.
 */
package com.belrinex.cleanmaster.plugin.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.notification.WeatherNotificationManager;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.ui.NewSettingCleanActivity;
import com.gardetro.storage.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** P10: the persistent-notification setting, opened from the settings page's row. */
@RunWith(RobolectricTestRunner.class)
public class LongNoticeSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<LongNoticeSettingActivity> openFromSettings() {
        Activity settings = Robolectric.buildActivity(NewSettingCleanActivity.class).setup().get();
        settings.findViewById(AppResources.id.setting_long_notice).performClick();
        // The row click only records the intent; the page is built from it and set up here.
        return Robolectric.buildActivity(LongNoticeSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
    }

    @Test
    public void switchedOffTheNextStartLeavesTheNotificationServiceAlone() {
        CheckBox box = openFromSettings().get().findViewById(PluginResources.IdRes.notif_cb);
        // With no stored value the box starts checked.
        assertTrue("on unless turned off", box.isChecked());

        box.performClick();
        // btn_close in the confirm dialog carries out the switch-off.
        ShadowDialog.getLatestDialog().findViewById(PluginResources.IdRes.btn_close).performClick();
        assertEquals(false, Prefs.get(app, "SP_LONG_NOTICATION", true));

        PluginStart.start();
        // Started after the switch-off, the plugin binds no connection for the manager.
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(WeatherNotificationManager.getInstance()));
    }

    @Test
    public void turningOnFirstAsksForNotificationAccessThenTellsItsStateOnReturn() {
        // Stored off before opening, so the page opens unchecked.
        Prefs.put(app, "SP_LONG_NOTICATION", false);
        ActivityController<LongNoticeSettingActivity> page = openFromSettings();
        CheckBox box = page.get().findViewById(PluginResources.IdRes.notif_cb);

        box.performClick();
        // Without notification access the click leaves the box unchecked.
        assertFalse(box.isChecked());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("需开启允许通知权限，保证该功能正常使用",
                ((TextView) prompt.findViewById(PluginResources.IdRes.msg_tv)).getText().toString());
        prompt.findViewById(PluginResources.IdRes.btn_commit).performClick();
        // The prompt's commit button opens the system's notification listener settings.
        Intent access = shadowOf(page.get()).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", access.getAction());

        // the user grants the access on the system page and comes back
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, "com.example.Listener").flattenToString());
        // Pausing and resuming stands for the return from the system page; the resume checks the
        // access again.
        page.pause().resume();
        // A second of idling lets the toast show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("通知使用权已开启", ShadowToast.getTextOfLatestToast());

        // Looked up again after the resume.
        box = page.get().findViewById(PluginResources.IdRes.notif_cb);
        box.performClick();
        // With access granted, the click checks the box and stores true.
        assertTrue(box.isChecked());
        assertEquals(true, Prefs.get(app, "SP_LONG_NOTICATION", false));

        // turning it off again asks first, as ever
        box.performClick();
        // setting_desc holds the confirm dialog's warning text.
        assertEquals("关闭后，将无法提供更快捷的清理入口，建议保留~", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(PluginResources.IdRes.setting_desc)).getText().toString());
    }
}
