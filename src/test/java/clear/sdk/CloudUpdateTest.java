/*
 * Runs the clean engine and CloudCacheDbUpdater against a local CleanCloudServer. setUp starts the
 * engine, starts the server from its data file, sets the system property named by URL_PROPERTY to
 * the server's URL and makes one 4000-byte file in an ad folder. tearDown clears the property,
 * stops the server and restores the locale. One test checks that a scan and each kind of update
 * use or store the server's answers; the other checks that an update by paths empties the recycle
 * records.
 */
package clear.sdk;

import static clear.sdk.EngineTestSupport.byType;
import static clear.sdk.EngineTestSupport.file;
import static clear.sdk.EngineTestSupport.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gardetro.cleanmaster.clean.trashclear.TrashClearFactory;
import com.xxx.bbb.i.IClear;
import com.xxx.bbb.i.trashclear.TrashCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import clear.cloud.CleanCloudServer;

@RunWith(RobolectricTestRunner.class)
public class CloudUpdateTest {

    private Application app;
    private File root;
    private CleanCloudServer cloud;
    /**
     * Captured before any test runs, so tearDown can restore it after the French language update.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The returned root is where file() creates the test's files.
        root = EngineTestSupport.start(app, null);
        cloud = CleanCloudServer.start(new File(CleanCloudServer.DATA_FILE));
        System.setProperty(CloudCacheDbUpdater.URL_PROPERTY, cloud.getUrl());
        file(root, "tencent/ads/a1.jpg", 4000);
    }

    @After
    public void tearDown() {
        System.clearProperty(CloudCacheDbUpdater.URL_PROPERTY);
        cloud.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void updatesStoreTheCloudsAnswersAndTheScanUsesThem() {
        // by paths: the scan asks about its folders first and finds the ad folder the cloud knows
        IClear clear = TrashClearFactory.create(app, "CleanFragment");
        scan(clear);
        // 323 is the ad junk category, and its size equals the one file made in setUp.
        TrashCategory ads = byType(clear.getCategoryList()).get(323);
        assertEquals(4000, ads.size);
        assertEquals("Ad pictures of a news app", clear.getClearList().get(0).desc);

        CacheDbUpdater updater = new CloudCacheDbUpdater(app);
        CacheDbUpdater.PkgNameRequest byPackage = new CacheDbUpdater.PkgNameRequest();
        byPackage.pkgNames = new TreeSet<String>(Collections.singleton("com.example.game"));
        assertTrue(updater.updateByPkgNames(byPackage));
        assertTrue(updater.updateByAppTypes(new TreeSet<String>(Collections.singleton("com.example.tool"))));
        // A fresh CacheDb shows what the updates stored: the app types of both packages, a cache
        // item's text and the config hash.
        CacheDb db = new CacheDb(app, CacheDb.FILE_NAME, null);
        assertTrue(db.open());
        assertEquals(Collections.singletonList(5), db.getAppTypes("com.example.game"));
        assertEquals(Collections.singletonList(3), db.getAppTypes("com.example.tool"));
        assertEquals("Game logs", db.getCacheItem(102).desc);
        assertEquals("3", db.getConfigHash());
        db.close();

        byte[] data = updater.queryPreInstallData(new TreeSet<String>(Collections.singleton("com.example.bloat")));
        PreInstallInfo preInstall = new PreInstallInfo();
        // The pre-install answer comes back as raw bytes and is decoded over the whole array.
        assertTrue(ProtoCodec.decode(preInstall, data, 0, data.length));
        assertEquals("Bloat Reader", preInstall.items.get(0).softName);

        // The update runs with France as the default locale and null as its argument; the fr_FR
        // language db is then expected to hold French texts.
        Locale.setDefault(Locale.FRANCE);
        assertTrue(new CloudCacheDbUpdater(app).updateLanguageData(null));
        LanguageDb french = LanguageDb.getInstance(app, "fr_FR");
        Map<Integer, String> texts = french.load(new HashSet<Integer>(Arrays.asList(LanguageDb.um_soft, 101)));
        // Closed before the asserts, so a failing assert does not leave it open.
        french.close();
        assertEquals("Logiciel", texts.get(LanguageDb.um_soft));
        assertEquals("Images publicitaires", texts.get(101));
    }

    @Test
    public void anUpdateWithoutExtraParamsSendsWhatWasCleaned() {
        RecycleDb recycle = new RecycleDb(app);
        recycle.add("tencent/ads");
        recycle.close();

        // An empty request, with no extra params set.
        CacheDbUpdater.UpdateRequest request = new CacheDbUpdater.UpdateRequest();
        assertTrue(new CloudCacheDbUpdater(app).updateByPaths(request));

        // Reopened after the update, the recycle db is expected to hold no paths, including the
        // one added above.
        recycle = new RecycleDb(app);
        assertTrue(recycle.getPaths().isEmpty());
        recycle.close();
    }
}
