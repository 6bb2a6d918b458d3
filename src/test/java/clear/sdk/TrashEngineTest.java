/*
 * Checks the trash scan and clean on a fixture built in setUp: a 3000-byte APK under Download, an
 * 11 MiB file under Movies, a 2000-byte cache of the installed app, a 1000-byte folder of an app
 * that is not installed, and an empty folder. The asserts tie category types to these items by
 * size: 32 is the cache, 33 the foreign folder, 34 the APK, 35 the large file and 36 the empty
 * folder. Each test starts from a fresh fixture. Later tests add a saved user list and a host
 * assistant to change what the same fixture yields.
 */
package clear.sdk;

import static clear.sdk.EngineTestSupport.byType;
import static clear.sdk.EngineTestSupport.file;
import static clear.sdk.EngineTestSupport.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belrinex.cleanmaster.plugin.clean.clean.sdk.ClearSdkFactory;
import com.gardetro.cleanmaster.clean.trashclear.TrashClearFactory;
import com.xxx.bbb.ResultSummaryInfo;
import com.xxx.bbb.i.IClear;
import com.xxx.bbb.i.IClearModule;
import com.xxx.bbb.i.plugins.ISDKAssist;
import com.xxx.bbb.i.trashclear.TrashCategory;
import com.xxx.bbb.utils.ClearSDKUtils;
import com.xxx.ccc.dex.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrashEngineTest {

    /**
     * 11 × 1024 × 1024 = 11 534 336 bytes. The scan reports this file but selects none of it, so
     * the clean keeps it.
     */
    private static final long BIG = 11L * 1024 * 1024;

    private Application app;
    private File root;
    private File apk;
    private File bigFile;
    private File appCache;
    private File leftover;
    private File emptyFolder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // No function manager is passed, and only com.example.app is installed, so com.gone.app's
        // folder is reported separately from the app cache.
        root = EngineTestSupport.start(app, null, "com.example.app");
        apk = file(root, "Download/old.apk", 3000);
        bigFile = new File(root, "Movies/big.bin");
        bigFile.getParentFile().mkdirs();
        // setLength gives the file its 11 MiB length without writing the bytes one by one.
        RandomAccessFile big = new RandomAccessFile(bigFile, "rw");
        big.setLength(BIG);
        big.close();
        // Keeps the cache folder rather than c.dat, because the clean test asserts that the folder
        // itself is deleted.
        appCache = file(root, "Android/data/com.example.app/cache/c.dat", 2000).getParentFile();
        // Two getParentFile calls give Android/data/com.gone.app, the whole package folder.
        leftover = file(root, "Android/data/com.gone.app/files/x.dat", 1000).getParentFile().getParentFile();
        emptyFolder = new File(root, "Empty");
        emptyFolder.mkdirs();
    }

    @Test
    public void scanReportsEachKindOfTrashByCategory() {
        IClear clear = TrashClearFactory.create(app, "CleanFragment");
        EngineTestSupport.Recorder recorder = scan(clear);

        assertTrue(recorder.started);
        assertFalse(recorder.scanCancelled);
        assertTrue(recorder.progressUpdates > 0);
        // Five found items: the cache, the foreign folder, the APK, the large file and the empty
        // folder.
        assertEquals(5, recorder.found.size());
        // Step types in the order onSingleTaskEnd reported them. 323 comes first, and no category
        // is asserted for it.
        assertEquals(Arrays.asList(323, 33, 34, 35, 36, 32), recorder.steps);
        assertTrue(clear.isScanFinished());
        Map<Integer, TrashCategory> categories = byType(clear.getCategoryList());
        assertEquals(2000, categories.get(32).size);
        assertEquals(1000, categories.get(33).size);
        assertEquals(3000, categories.get(34).size);
        assertEquals(BIG, categories.get(35).size);
        // The large file is found but unselected. So selectedSize is 2000 + 1000 + 3000 = 6000,
        // while size is 6000 + BIG.
        assertEquals(0, categories.get(35).selectedSize);
        assertEquals(1, categories.get(36).count);
        ResultSummaryInfo info = clear.getResultInfo();
        assertEquals(6000 + BIG, info.size);
        assertEquals(6000, info.selectedSize);
        // Four items to clear: every found item except the unselected large file.
        assertEquals(4, clear.getClearList().size());
    }

    @Test
    public void cleanDeletesTheSelectedItemsAndTheSummarySaysSo() {
        IClear clear = TrashClearFactory.create(app, "CleanFragment");
        scan(clear);
        EngineTestSupport.Recorder recorder = new EngineTestSupport.Recorder();
        // Only the clear callback is registered, with no handler.
        clear.registerCallback(null, recorder, null);

        clear.clear();
        recorder.await(() -> recorder.clearEnded);

        assertFalse(apk.exists());
        assertFalse(appCache.exists());
        assertFalse(leftover.exists());
        assertFalse(emptyFolder.exists());
        assertTrue(bigFile.exists());
        assertEquals(IClear.STATUS_CLEAR_FINISHED, clear.getStatus());
        // After the clean only the unselected large file remains: size BIG and nothing selected.
        assertEquals(BIG, clear.getResultInfo().size);
        assertEquals(0, clear.getResultInfo().selectedSize);
        assertTrue(clear.getClearList().isEmpty());
        // what was cleaned goes to the next cloud update
        RecycleDb recycle = new RecycleDb(app);
        assertEquals(new HashSet<String>(Arrays.asList("Download/old.apk", "Android/data/com.example.app/cache",
                "Android/data/com.gone.app", "Empty")), new HashSet<String>(recycle.getPaths()));
        recycle.close();
    }

    @Test
    public void scanSkipsWhatTheUserListHoldsAlsoAfterARestart() throws Exception {
        // saving nothing before any list was stored
        CacheManager.getInstance(app).save(new ArrayList());

        // A type-35 record names the large file by its relative path. A type-321 record names the
        // app's cache folder together with its package list.
        CacheRecord big = new CacheRecord();
        big.type = 35;
        big.path = "Movies/big.bin";
        big.enabled = true;
        CacheRecord cache = new CacheRecord();
        cache.type = 321;
        cache.packages = new ArrayList<String>(Arrays.asList("com.example.app"));
        cache.path = "Android/data/com.example.app/cache";
        cache.enabled = true;
        // The list is saved and the instance is then dropped, so the scan sees only what reached
        // storage.
        CacheManager.getInstance(app).save(Arrays.asList(big, cache));
        EngineTestSupport.restartUserList();

        IClear clear = TrashClearFactory.create(app, "CleanFragment");
        scan(clear);
        Map<Integer, TrashCategory> categories = byType(clear.getCategoryList());
        // Both listed items vanish from the category map entirely, while the unlisted APK is still
        // reported.
        assertNull(categories.get(35));
        assertNull(categories.get(32));
        assertEquals(3000, categories.get(34).size);

        CacheManager userList = CacheManager.getInstance(app);
        // The prefix Download hides the APK beneath it. The exact path Empty hides the empty
        // folder.
        userList.addPrefix("Download");
        userList.addExactPath("Empty");
        scan(clear);
        categories = byType(clear.getCategoryList());
        assertNull(categories.get(34));
        assertNull(categories.get(36));

        // Once both entries are removed, the same IClear reports both items again on its next
        // scan.
        userList.removePrefix("Download");
        userList.removeExactPath("Empty");
        scan(clear);
        categories = byType(clear.getCategoryList());
        assertEquals(3000, categories.get(34).size);
        assertEquals(1, categories.get(36).count);
    }

    @Test
    public void theModuleAsTheAppLoadsItAsksTheHostWhichAppsAreGone() {
        // what CleanPluginApplication.initClearSdk does
        ClearSDKUtils.setClearSDKEnv(clazz -> clazz.getName().equals(ISDKAssist.class.getName())
                ? (ISDKAssist) pkgName -> "com.example.app".equals(pkgName) : null);
        ClearSDKUtils.setClearModule(app, a_2.a(app, ClearSDKUtils.sFunctionManager));
        IClearModule module = ClearSDKUtils.getClearModulel(app);
        // The assertSame that follows shows getClearModulel keeps returning the same module after
        // an option is set.
        module.setOption("trashclear_scan_usecache_switch", "1");
        assertSame(module, ClearSDKUtils.getClearModulel(app));

        // Two clients are created under different names. The scan runs only through cleanTab, yet
        // lockScreen's category list below holds its result.
        IClear lockScreen = ClearSdkFactory.create(app, "LockScreeReceiver");
        IClear cleanTab = TrashClearFactory.create(app, "CleanFragment");
        scan(cleanTab);

        // the installed app the host reports uninstalled: its folder is leftover, its cache no app cache
        Map<Integer, TrashCategory> categories = byType(lockScreen.getCategoryList());
        assertNull(categories.get(32));
        // Two items: com.gone.app's 1000 bytes plus com.example.app's folder holding its 2000-byte
        // cache, 3000 bytes in total.
        assertEquals(2, categories.get(33).count);
        assertEquals(3000, categories.get(33).size);
        // Destroying the clean tab's client leaves the lock screen's result finished. Only
        // destroying lockScreen returns the status to idle.
        cleanTab.destroy("CleanFragment");
        assertTrue(lockScreen.isScanFinished());
        lockScreen.destroy("LockScreeReceiver");
        assertEquals(IClear.STATUS_IDLE, lockScreen.getStatus());
    }
}
