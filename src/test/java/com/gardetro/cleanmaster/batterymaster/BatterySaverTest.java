/*
 * Tests the battery saver screens. It sets up the app the way the plug-in start does, installs
 * fake packages, and runs ScanAppActivity through scan(), which returns the screen that the scan
 * opens next. Each test then builds that screen itself and checks what it shows and what it
 * changes. These changes are the whitelist and saved minutes in BatteryPrefs, the killed
 * background package, and the system settings that the power modes write and restore. A test that
 * depends on the saved time sets a start value first.
 */
package com.gardetro.cleanmaster.batterymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.batterymaster.prefs.BatteryPrefs;
import com.gardetro.cleanmaster.batterymaster.ui.NoSleepAppActivity;
import com.gardetro.cleanmaster.batterymaster.ui.PowerRankActivity;
import com.gardetro.cleanmaster.batterymaster.ui.PowerSaveModeActivity;
import com.gardetro.cleanmaster.batterymaster.ui.ScanAppActivity;
import com.gardetro.cleanmaster.batterymaster.ui.SelectActivity;
import com.gardetro.cleanmaster.batterymaster.utils.WhitelistManager;
import com.qihoo.utils.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The battery saver's jobs from the clean tab's battery entry on. */
@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {
    /**
     * Robolectric's application, wired to CleanApplication before any screen is built.
     */
    private Application app;

    @Before
    public void start() {
        // what the plug-in's start does first
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        new CleanApplication().attach(app);
    }

    /**
     * Makes a package visible to the shadow package manager with a label and application flags.
     * FLAG_STOPPED marks an app that is not running; the first test installs three apps, and its
     * list shows two.
     */
    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The scan screen as the clean tab opens it, run until it opens the next screen. */
    private Intent scan(String startType) {
        // startType picks the kind of scan: "full" leads to a follow-up screen, while "simple" in
        // the second test opens none.
        Intent intent = new Intent(app, ScanAppActivity.class)
                .putExtra("startType", startType).putExtra("startFrom", "battery_icon");
        ActivityController<ScanAppActivity> controller = Robolectric.buildActivity(ScanAppActivity.class, intent).setup();
        // Each poll advances the looper clock by 100 ms, running the scan's delayed steps, until
        // the screen finishes itself. MainLooperWait caps this at 10 s of real time.
        MainLooperWait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return controller.get().isFinishing();
        });
        // Tears down the finished screen; its recorded starts stay readable afterward. The method
        // returns null when the screen started nothing.
        controller.pause().stop().destroy();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void theScanListsTheRunningAppsAndStoppingThePickedOnesSavesTheirTime() {
        install("com.example.game", "Game", 0);
        install("com.tencent.mm", "WeChat", 0);
        install("com.example.idle", "Idle", ApplicationInfo.FLAG_STOPPED);

        Intent next = scan("full");
        assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, next).setup().get();
        LinearLayout list = select.findViewById(AppResources.id.select_list);
        // The stopped app is left out, so the list has two rows.
        assertEquals(2, list.getChildCount());
        // the whitelist's default keeps WeChat: it starts unpicked
        CheckBox game = (CheckBox) list.getChildAt(0), weChat = (CheckBox) list.getChildAt(1);
        // Row order is not fixed, so the two boxes are swapped when the first one carries the
        // whitelisted app's label.
        if (game.getText().toString().startsWith("WeChat")) {
            game = weChat;
            weChat = (CheckBox) list.getChildAt(0);
        }
        assertTrue(game.isChecked());
        assertFalse(weChat.isChecked());
        // Strips every non-digit from the row's text, so the row must show a single number, the
        // minutes it would save. The saved time must later equal this value.
        int minutes = Integer.parseInt(game.getText().toString().replaceAll("\\D", ""));

        select.findViewById(AppResources.id.select_stop).performClick();
        // The stop runs in the background. When it ends, the unpicked app is in the whitelist and
        // the picked one is not.
        MainLooperWait.until(() -> BatteryPrefs.getWhitelist().contains("com.tencent.mm")
                && !BatteryPrefs.getWhitelist().contains("com.example.game"));

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // The saved time equals exactly the minutes shown for the stopped app.
        assertEquals(minutes, BatteryPrefs.getSavedTime());
        assertEquals(NoSleepAppActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        // After the stop, WhitelistManager still returns these three packages in this order.
        assertEquals(Arrays.asList("com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"), WhitelistManager.loadWhitelist());
    }

    @Test
    public void aSimpleScanAddsTheSavedTimeOfTheAppsNotWhitelisted() {
        install("com.example.game", "Game", 0);
        install("com.tencent.mm", "WeChat", 0);
        BatteryPrefs.setSavedTime(100);

        assertNull(scan("simple"));
        // Only the game is counted, since com.tencent.mm is whitelisted; one app adds between 3
        // and 12 minutes.
        long saved = BatteryPrefs.getSavedTime() - 100;
        // one app counted, 3 to 12 minutes
        assertTrue(saved >= 3 && saved <= 12);
    }

    @Test
    public void nothingToStopShowsTheSavedTimeAndThePowerModesApplyAndRestoreTheSettings() {
        BatteryPrefs.setSavedTime(135);
        // No app is installed, so there is nothing to stop and the full scan goes straight to
        // NoSleepAppActivity.
        Intent next = scan("full");
        assertEquals(NoSleepAppActivity.class.getName(), next.getComponent().getClassName());
        NoSleepAppActivity noSleep = Robolectric.buildActivity(NoSleepAppActivity.class, next).setup().get();
        // 135 minutes shows as 2 hours 15 minutes.
        assertEquals("已累计省电2小时15分", ((TextView) noSleep.findViewById(AppResources.id.text_below_progress1)).getText().toString());

        noSleep.findViewById(AppResources.id.battery_power_rank_layout).performClick();
        assertEquals(PowerRankActivity.class.getName(), shadowOf(noSleep).getNextStartedActivity().getComponent().getClassName());
        noSleep.findViewById(AppResources.id.battery_save_pattern_killapp_text_layout).performClick();
        Intent modes = shadowOf(noSleep).getNextStartedActivity();
        assertEquals(PowerSaveModeActivity.class.getName(), modes.getComponent().getClassName());

        android.content.ContentResolver settings = app.getContentResolver();
        // A brightness of 102 out of 255 is 40%, and a timeout of 60000 ms is 60 s; haptic
        // feedback is on.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 102);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Settings.System.putInt(settings, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        PowerSaveModeActivity screen = Robolectric.buildActivity(PowerSaveModeActivity.class, modes).setup().get();
        TextView current = screen.findViewById(AppResources.id.mode_current);
        assertTrue(current.getText().toString(), current.getText().toString().startsWith("亮度40%  屏幕超时60秒"));

        // The limit mode writes brightness 63 (63/255 rounds to 25%), sets a 15000 ms timeout and
        // turns haptics off.
        screen.findViewById(AppResources.id.mode_limit).performClick();
        assertEquals(63, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(15000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(0, Settings.System.getInt(settings, Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
        assertTrue(current.getText().toString().startsWith("亮度25%  屏幕超时15秒"));

        // Restore puts back the three values that were there before the limit mode ran.
        screen.findViewById(AppResources.id.mode_restore).performClick();
        assertEquals(102, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(1, Settings.System.getInt(settings, Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
    }

    @Test
    public void theUsageAccessAskedForOnTheResultScreenLeadsBackToTheScan() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With usage access ignored, the result screen shows its dialog as soon as it is created.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        ActivityController<NoSleepAppActivity> controller = Robolectric.buildActivity(NoSleepAppActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // the user asks for it and grants it
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any tasks the click posted, before access is switched on.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // Pause and resume mimic a return from the settings; with access now allowed, the screen
        // starts the scan and finishes.
        controller.pause().resume();

        assertEquals(ScanAppActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
