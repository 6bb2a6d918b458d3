/*
 * Drives the main page's clean tab under Robolectric against a local cloud-config server, with
 * fake files written to the shadowed shared storage. Each test opens the tab through openTab and
 * usually waits for its first scan with waitForScanEnd. It then clicks a view and checks, through
 * opened, the screen that the click started. Robolectric only records started activities, so the
 * test builds that screen itself to run it. Results go back to the tab through receiveResult,
 * using the intent the tab started. Background work is awaited with MainLooperWait or
 * runTasksUntil; both run main-looper tasks and poll until a condition holds, failing after 10 s.
 */
package com.gardetro.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.batterymaster.ui.ScanAppActivity;
import com.gardetro.cleanmaster.clean.trashclear.TrashClearActivity;
import com.gardetro.cleanmaster.clean.trashclear.TrashClearFactory;
import com.gardetro.cleanmaster.ui.AntivirusActivity;
import com.gardetro.cleanmaster.ui.CleanActivity;
import com.gardetro.cleanmaster.ui.MemClearTwoActivity;
import com.gardetro.cleanmaster.ui.RemoveDustActivity;
import com.gardetro.cleanmaster.ui.RemoveWaterActivity;
import com.gardetro.cleanmaster.ui.SettingMoreCleanActivity;
import com.gardetro.cleanmaster.ui.UnopenPermissActivity;
import com.gardetro.cleanmaster.utils.PreferenceUtil;
import com.gardetro.cleanmaster.utils.service.UpdateNotifService;
import com.gardetro.cleanmaster.videoclean.SmallVideoScanActivity;
import com.gardetro.cleanmaster.wxclean.wx.RealScanActivity;
import com.gardetro.common.AdViewUtils;
import com.gardetro.network.ServiceUrls;
import com.gardetro.storage.Prefs;
import com.xxx.bbb.i.IClear;
import com.xxx.bbb.i.trashclear.TrashInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cloudservice.CloudConfigServer;

/** The clean tab as the main page shows it: its scan and clean, its entries and their screens, its ad and icon. */
@RunWith(RobolectricTestRunner.class)
public class CleanTabTest {
    /**
     * The application that PluginStart returns; permissions, started services, system services and
     * preferences are all reached through it.
     */
    private Application app;
    /**
     * Local server, started per test from the JSON stub; its URL becomes the base URL that
     * ServiceUrls reads.
     */
    private CloudConfigServer cloud;
    /**
     * Shared-storage directory in which file() writes the junk that the scans should find.
     */
    private File root;
    /**
     * Kept so a test can pause and resume the main page, which mimics a return from a settings
     * screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The fragment found under the clean tab's tag; view, text and the permission callback all go
     * through it.
     */
    private CleanFragment tab;

    @Before
    public void start() throws Exception {
        // The server and the property come before PluginStart, so any request made from the start
        // onward already goes to the stub.
        cloud = CloudConfigServer.start(new File("stubs/cloudservice/cloudconfig.json"));
        System.setProperty(ServiceUrls.BASE_URL_PROPERTY, cloud.getUrl());
        app = PluginStart.start();
        // storage granted, shared storage mounted
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the state mounted, Environment reports shared storage as usable, so the scans walk
        // root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    @After
    public void stop() {
        // Stopping the server and clearing the property keeps one test's URL out of the next.
        cloud.stop();
        System.clearProperty(ServiceUrls.BASE_URL_PROPERTY);
    }

    /** The main page with its first tab; the tab scans at once when storage is granted. */
    private void openTab() {
        // setup runs create, start, postCreate, resume and visible, so the tab's view exists when
        // this returns and its first scan may already be running.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tab = (CleanFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_CLEAN);
        // Each call pops one recorded start, so the empty loop drains every start made during
        // setup. Later opened() checks then see only what the test's own clicks start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened before
        }
    }

    /**
     * The lookup goes through the fragment's view, so the id must belong to the tab's layout.
     */
    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void waitForScanEnd() {
        // The wait keys on the scan-detail row, whose text ends in " >" once a scan has finished.
        MainLooperWait.until(() -> text(AppResources.id.scan_detail).endsWith(" >"));
    }

    private ShadowActivity.IntentForResult opened(Class<?> screen) {
        // Pops the oldest recorded start-for-result, so consecutive calls check consecutive
        // clicks. A click that started nothing leaves null here, and the next line then throws.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /**
     * setLength gives the file exactly size bytes without writing them, so large junk costs
     * nothing to create. Parent folders are made first because the paths go several levels deep.
     */
    private static File file(File root, String path, long size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    @Test
    public void theScanShowsTheJunkSizeAndTheCleanDeletesIt() throws Exception {
        // 3 * 1024 * 1024 bytes is 3 MB, which the tab shows as the number "3" with the unit "MB".
        File apk = file(root, "Download/old.apk", 3 * 1024 * 1024);
        openTab();
        waitForScanEnd();
        assertEquals("3", text(AppResources.id.num));
        assertEquals("MB", text(AppResources.id.unit));
        assertEquals("立即清理", text(AppResources.id.btn));
        // the clean notification tells the junk found
        Intent update = null;
        // Pops every started service and keeps the last one aimed at UpdateNotifService; all other
        // services are dropped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (new ComponentName(app, UpdateNotifService.class).equals(started.getComponent())) {
                update = started;
            }
        }
        // Robolectric does not run started services, so the test builds this one with the captured
        // intent. It then delivers one start command (flags 0, start id 1), which posts the
        // notification read next.
        Robolectric.buildService(UpdateNotifService.class, update).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(UpdateNotifService.NOTIFICATION_ID);
        assertEquals("发现3MB垃圾，点击清理", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        view(AppResources.id.btn).performClick();
        ShadowActivity.IntentForResult clean = opened(CleanActivity.class);
        // A start made from a fragment carries the fragment's index in the upper 16 bits of the
        // request code, so masking with 0xffff leaves the tab's own code.
        assertEquals(4, clean.requestCode & 0xffff);
        Activity cleaning = Robolectric.buildActivity(CleanActivity.class, clean.intent).setup().get();
        View done = cleaning.findViewById(R.id.clean_done);
        // The clean deletes on other threads; waiting for the done view makes the file check below
        // meaningful.
        MainLooperWait.until(() -> done.getVisibility() == View.VISIBLE);
        assertFalse(apk.exists());
        assertEquals("3MB", ((TextView) cleaning.findViewById(R.id.clean_size)).getText().toString());

        // Hands RESULT_OK to the main page for the intent the tab started, as CleanActivity's
        // return would. The tab then shows its finished view and the start-scan text.
        shadowOf(main).receiveResult(clean.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, view(AppResources.id.clean_end).getVisibility());
        assertEquals("开始扫描", text(AppResources.id.btn));
    }

    @Test
    public void stoppingAScanBringsBackTheStartButtonAndTheTip() throws Exception {
        openTab();
        waitForScanEnd();
        view(AppResources.id.btn).performClick();
        // The click starts another scan, and the button turns to stop-scan at once.
        assertEquals("停止扫描", text(AppResources.id.btn));
        // the engine's start reaches the tab; its end not yet
        runTasksUntil(() -> view(AppResources.id.btn_progress_bar).getVisibility() == View.VISIBLE);

        // A second click stops the scan midway.
        view(AppResources.id.btn).performClick();
        assertEquals("开始扫描", text(AppResources.id.btn));
        // A stopped scan still ends with the detail row's " >", so the same wait applies. The tab
        // then shows its default view, not the finished one.
        waitForScanEnd();
        assertEquals(View.VISIBLE, view(AppResources.id.default_view).getVisibility());
        assertEquals(View.GONE, view(AppResources.id.clean_end).getVisibility());
        assertEquals("开始扫描", text(AppResources.id.btn));
    }

    @Test
    public void grantingTheStorageThatTheScanButtonAskedForStartsOneScan() throws Exception {
        openTab();
        waitForScanEnd();
        // With the required permissions denied, the scan button asks for them instead of scanning,
        // so its text stays start-scan.
        shadowOf(app).denyPermissions(AdViewUtils.REQUIRED_PERMISSIONS);
        view(AppResources.id.btn).performClick();
        assertEquals("开始扫描", text(AppResources.id.btn));

        // the user grants both
        shadowOf(app).grantPermissions(AdViewUtils.REQUIRED_PERMISSIONS);
        // The grant results {0, 0} are PERMISSION_GRANTED for both permissions. The tab starts its
        // scan inside this callback, so the text reads stop-scan without any looper run.
        tab.onRequestPermissionsResult(18, AdViewUtils.REQUIRED_PERMISSIONS, new int[] {0, 0});
        assertEquals("停止扫描", text(AppResources.id.btn));
        // A return to start-scan means that scan ran to its end.
        MainLooperWait.until(() -> "开始扫描".equals(text(AppResources.id.btn)));
    }

    /** Runs the main looper's due tasks one at a time until the condition holds. */
    private static void runTasksUntil(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // One task runs per pass, so the condition is checked between tasks and a short-lived
        // state is caught.
        while (!condition.getAsBoolean()) {
            // Fails once 10 s of wall time have passed.
            assertTrue("not reached in 10 s", System.currentTimeMillis() < end);
            // An idle queue means the awaited post must still come from another thread; the short
            // sleep gives it time without spinning.
            if (looper.isIdle()) {
                Thread.sleep(2);
            } else {
                looper.runOneTask();
            }
        }
    }

    @Test
    public void junkWithNothingSelectedGivesThePleaseSelectToast() throws Exception {
        // 11 MB in a large-files folder: the scan counts it, but its item starts unticked, so the
        // selected size is zero.
        File big = file(root, "Movies/big.bin", 11L * 1024 * 1024);
        openTab();
        waitForScanEnd();
        assertEquals("11", text(AppResources.id.num));
        assertEquals("立即清理", text(AppResources.id.btn));

        // With junk found but none of it selected, the click shows a toast and starts nothing, so
        // the file stays.
        view(AppResources.id.btn).performClick();
        assertEquals("请选择要清理的垃圾", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(big.exists());
    }

    @Test
    public void theDetailPageCleansOnlyWhatStaysSelected() throws Exception {
        // 5000 B plus 3000 B is 8000 B, about 7.8 KB, which is the APK category's total. 5000 B
        // alone shows as 4.9 KB.
        File kept = file(root, "Download/kept.apk", 5000);
        File cleaned = file(root, "Download/cleaned.apk", 3000);
        File big = file(root, "Movies/big.bin", 11L * 1024 * 1024);
        openTab();
        waitForScanEnd();
        view(AppResources.id.scan_detail).performClick();
        ShadowActivity.IntentForResult detail = opened(TrashClearActivity.class);
        TrashClearActivity page = Robolectric.buildActivity(TrashClearActivity.class, detail.intent).setup().get();
        ListView list = page.findViewById(R.id.trash_list);
        // the APK category, then its two items; the big files, whose item starts unticked
        assertEquals("安装包  7.8KB/7.8KB  2项", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Rows are ordered as the APK category at 0, its items at 1 and 2, the large-files
        // category at 3 and its single item at 4. Each category's text gives the selected size
        // over the total size.
        assertEquals("大文件  0B/11MB  1项", ((TextView) list.getAdapter().getView(3, null, list)).getText().toString());
        // Items 1 and 2 can come in either order, hence the match on text. Clicking the 4.9 KB
        // item unticks kept.apk, and clicking the 11 MB item ticks big.bin. That leaves 3000 B
        // plus 11 MB selected, which still shows as 11MB.
        for (int i : new int[]{1, 2, 4}) {
            CheckBox item = (CheckBox) list.getAdapter().getView(i, null, list);
            if (item.getText().toString().endsWith("4.9KB") || item.getText().toString().endsWith("11MB")) {
                item.performClick();
            }
        }
        assertEquals("已选 11MB", ((TextView) page.findViewById(R.id.trash_summary)).getText().toString());

        page.findViewById(R.id.trash_clean).performClick();
        // The detail page starts the clean with FLAG_ACTIVITY_FORWARD_RESULT, so the clean's
        // result reaches the tab through the tab's own request to the detail page. That is why the
        // result below is given for detail.intent.
        Intent clean = shadowOf(page).getNextStartedActivity();
        assertTrue((clean.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity cleaning = Robolectric.buildActivity(CleanActivity.class, clean).setup().get();
        MainLooperWait.until(() -> cleaning.findViewById(R.id.clean_done).getVisibility() == View.VISIBLE);
        assertFalse(cleaned.exists());
        assertFalse(big.exists());
        // Only the file that was unticked survives the clean.
        assertTrue(kept.exists());
        // the result goes back to the tab: what is left is not selected
        shadowOf(main).receiveResult(detail.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, view(AppResources.id.clean_end).getVisibility());
        assertEquals("开始扫描", text(AppResources.id.btn));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        openTab();
        view(AppResources.id.main_btn_speedup_container).performClick();
        // Each entry is checked by the extra or request code its screen receives: the speed-up
        // entry passes MemCleanNum 1 and the battery entry passes startType "full".
        assertEquals(1, opened(MemClearTwoActivity.class).intent.getIntExtra("MemCleanNum", 0));
        view(AppResources.id.battery_rl).performClick();
        assertEquals("full", opened(ScanAppActivity.class).intent.getStringExtra("startType"));
        view(AppResources.id.main_btn_wx_container).performClick();
        assertEquals(6, opened(RealScanActivity.class).requestCode & 0xffff);
        view(AppResources.id.setting_iv).performClick();
        opened(SettingMoreCleanActivity.class);
        view(AppResources.id.permission_iv).performClick();
        opened(UnopenPermissActivity.class);
        // Entries and screens pair up by index; these three starts are read with
        // getNextStartedActivity.
        Class<?>[] screens = {AntivirusActivity.class, RemoveWaterActivity.class, RemoveDustActivity.class};
        int[] entries = {AppResources.id.antivirus_ll, AppResources.id.remove_water, AppResources.id.remove_dust};
        for (int i = 0; i < entries.length; i++) {
            view(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theShortVideoPageDeletesTheVideoAppsVideosAndTheEntryKnowsItWasDoneToday() throws Exception {
        PackageInfo info = new PackageInfo();
        // An installed package with a cache folder under Android/data; the video page deletes its
        // .mp4 file and leaves the .json file alone.
        info.packageName = "com.ss.android.ugc.aweme";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        File video = file(root, "Android/data/com.ss.android.ugc.aweme/cache/v/1.mp4", 4096);
        File other = file(root, "Android/data/com.ss.android.ugc.aweme/cache/v/1.json", 10);
        openTab();
        // the video apps come from the cloud
        MainLooperWait.until(() -> !"".equals(PreferenceUtil.get(app, "SP_PACKAGE_LIST_JSON", "")));

        view(AppResources.id.main_btn_sd_container).performClick();
        Intent open = opened(SmallVideoScanActivity.class).intent;
        // The first opening carries no videoNum. After the delete, the entry passes 0 as the
        // count.
        assertFalse(open.hasExtra("videoNum"));
        Activity page = Robolectric.buildActivity(SmallVideoScanActivity.class, open).setup().get();
        ListView list = page.findViewById(R.id.video_list);
        // The list fills from a background scan, so the wait is for its single row.
        MainLooperWait.until(() -> list.getAdapter().getCount() == 1);
        LinearLayout row = (LinearLayout) list.getAdapter().getView(0, null, list);
        // Row child 0 is the thumbnail and child 1 is the checkbox with name and size; 4096 B
        // shows as 4KB.
        assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
        assertEquals("1.mp4  4KB", ((CheckBox) row.getChildAt(1)).getText().toString());
        page.findViewById(R.id.video_delete).performClick();
        assertFalse(video.exists());
        assertTrue(other.exists());

        view(AppResources.id.main_btn_sd_container).performClick();
        assertEquals(0, opened(SmallVideoScanActivity.class).intent.getIntExtra("videoNum", -1));
    }

    @Test
    public void theWeChatPageListsItsFilesByKindAndDeletesTheCheckedKinds() throws Exception {
        // Three files of three different kinds. The page lists five kinds, and each kind with a
        // file shows a count of 1 and its bytes.
        File image = file(root, "tencent/MicroMsg/0a1b2c/image2/ab/p.jpg", 1000);
        File voice = file(root, "tencent/MicroMsg/0a1b2c/voice2/ab/v.amr", 500);
        File log = file(root, "tencent/MicroMsg/xlog/w.xlog", 300);
        openTab();
        view(AppResources.id.main_btn_wx_container).performClick();
        Activity page = Robolectric.buildActivity(RealScanActivity.class, opened(RealScanActivity.class).intent).setup().get();
        LinearLayout kinds = page.findViewById(R.id.wx_kinds);
        MainLooperWait.until(() -> kinds.getChildCount() == 5);
        assertEquals("聊天图片  1个  1000B", ((CheckBox) kinds.getChildAt(0)).getText().toString());
        assertEquals("语音消息  1个  500B", ((CheckBox) kinds.getChildAt(2)).getText().toString());
        assertEquals("缓存文件  1个  300B", ((CheckBox) kinds.getChildAt(4)).getText().toString());

        // Child 2 is the voice kind. After this click, the voice and cache kinds are ticked and
        // the image kind is not, as the file checks after the delete show.
        kinds.getChildAt(2).performClick();
        page.findViewById(R.id.wx_delete).performClick();
        assertFalse(voice.exists());
        assertFalse(log.exists());
        assertTrue(image.exists());
    }

    @Test
    public void thePermissionPageAsksForStorageAndReturnsOnceGranted() {
        // With storage denied, the permission page has something to ask for.
        shadowOf(app).denyPermissions(AdViewUtils.REQUIRED_PERMISSIONS);
        openTab();
        view(AppResources.id.permission_iv).performClick();
        Activity page = Robolectric.buildActivity(UnopenPermissActivity.class, opened(UnopenPermissActivity.class).intent)
                .setup().get();
        // The page asks as soon as it is created, for as many permissions as REQUIRED_PERMISSIONS
        // holds.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(AdViewUtils.REQUIRED_PERMISSIONS.length, request.requestedPermissions.length);
        assertFalse(page.isFinishing());

        shadowOf(app).grantPermissions(AdViewUtils.REQUIRED_PERMISSIONS);
        // Reporting both permissions as granted makes the page finish with RESULT_OK.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void theAutoStartRowOpensItsSettingAndTellsTheStateOnReturn() {
        openTab();
        assertEquals(View.VISIBLE, view(AppResources.id.auto_open_rl).getVisibility());
        // Opens the battery-optimization settings list.
        view(AppResources.id.auto_open_rl).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Marks the app as ignoring battery optimizations; the pause and resume that follow mimic
        // coming back from that setting.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();
        // Runs 600 ms of looper time so that any post delayed up to then has shown its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("自启动权限已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutUsageAccessTheSpeedUpEntryAsksToTurnItOn() {
        // Usage access is set to ignored for this app's uid and package, so the speed-up entry
        // cannot read usage stats.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        openTab();
        view(AppResources.id.main_btn_speedup_container).performClick();
        // Nothing is started. The dialog shown instead names the limits and has a commit button
        // that opens the usage-access settings.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("垃圾清理、一键加速等功能均受到限制，需要手动开启权限",
                ((TextView) dialog.findViewById(PluginResources.IdRes.msg_tv)).getText().toString());

        dialog.findViewById(PluginResources.IdRes.btn_commit).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void theTabShowsTheFeedAdAndItsGameIconLaunchesTheMiniGame() {
        // INTERNET is granted in this test only; the other tests run without it.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        openTab();
        RecyclerView ads = (RecyclerView) view(AppResources.id.ad_rv);
        // The feed list gets its items from a background load.
        MainLooperWait.until(() -> ads.getAdapter().getItemCount() > 0);

        // the campaign's config arrives on the tab's first entry
        MainLooperWait.until(() -> !"".equals(Prefs.get("KEY_ICON_CONF", "")));
        // The icon is visible once its config is stored. Clicking it should launch the mini game,
        // which shows only as a log line under the tag checked next.
        View icon = view(AppResources.id.game_icon_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        MainLooperWait.until(() -> ShadowLog.getLogsForTag("EmPowerSDK").stream()
                .anyMatch(log -> log.msg.startsWith("game launched")));
    }

    @Test
    public void deepCleanThroughTheMainPageScansAgainAndOpensTheClean() throws Exception {
        // 1536 KB is 1.5 MB, found by the first scan. The 2 MB file written afterward is found
        // only by the rescan, so a total of 3.5 MB proves a new scan ran.
        file(root, "Download/old.apk", 1536 * 1024);
        openTab();
        waitForScanEnd();
        file(root, "Download/new.apk", 2 * 1024 * 1024);
        CountDownLatch scanEnd = new CountDownLatch(1);
        // A scan engine made here under its own name. Only onAllTaskEnd matters: it opens the
        // latch when all scan tasks end.
        TrashClearFactory.create(app, "CleanTabTest").registerCallback(new IClear.ICallbackScan() {
            public void onStart() { }
            public void onProgressUpdate(int progress, int max, String path) { }
            public void onSingleTaskEnd(int type, long size, long selectedSize) { }
            public void onFoundJunk(long size, long selectedSize, TrashInfo trashInfo) { }
            public void onFoundJunk(int packageCount, long size, long selectedSize, TrashInfo trashInfo) { }
            public void onAllTaskEnd(boolean isCanceled) {
                scanEnd.countDown();
            }
        }, null, null);

        // the scan runs again and the clean opens once, at its end
        main.navigateTo("deepClean");
        // Navigating only starts the scan; the clean must not open before the scan ends.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        // Waits on the real clock, for up to 2 minutes, because the scan runs on other threads.
        assertTrue("the scan did not end in 2 minutes", scanEnd.await(2, TimeUnit.MINUTES));
        // Runs what the scan's end posted to the main thread, including the start of the clean.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult clean = opened(CleanActivity.class);
        assertEquals(4, clean.requestCode & 0xffff);
        // A second peek that finds nothing means the clean opened exactly once.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        assertEquals("3.5", text(AppResources.id.num));
        Activity page = Robolectric.buildActivity(CleanActivity.class, clean.intent).setup().get();
        MainLooperWait.until(() -> page.findViewById(R.id.clean_done).getVisibility() == View.VISIBLE);
        assertEquals("3.5MB", ((TextView) page.findViewById(R.id.clean_size)).getText().toString());
    }
}
