/*
 * Tests behaviour shared by BaseActivity2 screens through an empty subclass: page reporting on
 * resume and pause, and the handling of permission results. Setup does the plugin start's early
 * steps directly, setting the app context holder and attaching CleanApplication, without starting
 * the whole plugin. Reports are read from StatHelper's record list, and permission outcomes from
 * the preference store.
 */
package com.belrinex.cleanmaster.plugin.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.utils.PreferenceUtil;
import com.qihoo.stat.StatHelper;
import com.qihoo.utils.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivity2Test {

    /**
     * An empty concrete subclass; its simple name Page is what the reports carry.
     */
    public static class Page extends BaseActivity2 {
    }

    private Application app;

    @Before
    public void attach() {
        // what the plug-in's start does before any screen opens
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        new CleanApplication().attach(app);
    }

    @Test
    public void resumeAndPauseReportThePage() {
        Intent intent = new Intent(app, Page.class).putExtra("from", "notification");
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class, intent).setup();
        // Pausing after setup's resume produces the page-end record.
        controller.pause();

        List<String> records = StatHelper.records();
        // lastIndexOf finds this page's start even if earlier records exist; start > 0 guarantees
        // a record before it.
        int start = records.lastIndexOf("pageStart Page");
        assertTrue(records.toString(), start > 0);
        // The show event is recorded right before the page start.
        assertEquals("event Page_all_show", records.get(start - 1));
        // The page end carries the from extra given in the intent.
        assertEquals("pageEnd Page notification", records.get(records.size() - 1));
    }

    @Test
    public void deniedStorageShowsTheSettingsGuideThatOpensTheAppsSettings() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        // Request code 0 with a denied storage result brings up the guide dialog.
        page.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(PluginResources.IdRes.btn_commit)).performClick();

        assertFalse(dialog.isShowing());
        // written through Prefs, read through the clean pages' name for the same store
        assertEquals(true, PreferenceUtil.get(app, "SP_CHECK_PERMISSION", false));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The settings page is opened for this package's details.
        assertEquals("package:" + app.getPackageName(), started.getDataString());
    }

    @Test
    public void phoneStateResultIsStoredAndAnEmptyResultCountsAsDenied() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        // Request code 1 stores the phone-state result.
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(true, PreferenceUtil.get(app, "SP_READ_PHONE_STATE", false));

        // Empty arrays are stored as denied; reading with a default of true proves false was
        // written.
        page.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(false, PreferenceUtil.get(app, "SP_READ_PHONE_STATE", true));
    }
}
