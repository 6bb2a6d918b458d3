/*
 * Prepares a Robolectric environment for the engine tests and records the engine's callbacks.
 * start marks shared storage as mounted and installs bare package entries. It then clears
 * ClearModule's static session, sets the SDK environment and module, and drops the CacheManager
 * singleton. It returns the storage root, and file writes zero-filled files under that root. scan
 * registers one Recorder as both scan and clear callback with a main-looper Handler, then starts a
 * scan. It spins the main looper through Recorder.await until onAllTaskEnd has fired, then
 * unregisters the Recorder. byType turns a category list into a map keyed by category type.
 */
package clear.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.xxx.bbb.i.IClear;
import com.xxx.bbb.i.IFunctionManager;
import com.xxx.bbb.i.trashclear.TrashCategory;
import com.xxx.bbb.i.trashclear.TrashInfo;
import com.xxx.bbb.utils.ClearSDKUtils;
import com.xxx.ccc.dex.a_2;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Storage, apps and the engine's start for the engine's tests, and a recorder of its callbacks. */
class EngineTestSupport {

    /** Mounts shared storage, installs the apps, loads the module as a new process's start does. */
    static File start(Context context, IFunctionManager functionManager, String... installedPackages) throws Exception {
        // Marks shared storage as mounted so that getExternalStorageDirectory returns a usable
        // root for the fixture files and the scan.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each package gets a bare PackageInfo whose ApplicationInfo carries only the name, so the
        // package manager lists it as installed. An empty varargs list installs nothing.
        for (String pkg : installedPackages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // Sets ClearModule's static session to null through reflection, so a session held from an
        // earlier test in the same JVM is not carried into this one.
        Field session = ClearModule.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
        // The function manager may be null, as TrashEngineTest passes. The next call reads
        // ClearSDKUtils.sFunctionManager, so the environment has to be set first.
        ClearSDKUtils.setClearSDKEnv(functionManager);
        ClearSDKUtils.setClearModule(context, a_2.a(context, ClearSDKUtils.sFunctionManager));
        // Runs after the module is set, so the first CacheManager.getInstance from here on builds
        // a new instance.
        restartUserList();
        return Environment.getExternalStorageDirectory();
    }

    /** The user's list as a new process finds it: read again from its file. */
    static void restartUserList() throws Exception {
        // Nulls CacheManager's static instance, dropping whatever list this process held in
        // memory. Tests call this after save to check only what was written out.
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Writes size zero bytes to root/path after creating its parent folders; an existing file is
     * overwritten. Returns the file so callers can take its parent folders.
     */
    static File file(File root, String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * Keys each category by its type; a later category with the same type replaces an earlier one.
     * Types the scan did not report read back as null.
     */
    static Map<Integer, TrashCategory> byType(List<TrashCategory> categories) {
        Map<Integer, TrashCategory> map = new HashMap<Integer, TrashCategory>();
        for (TrashCategory category : categories) {
            map.put(category.type, category);
        }
        return map;
    }

    /** Runs a scan with callbacks on the main thread and waits for its end. */
    static Recorder scan(IClear clear) {
        Recorder recorder = new Recorder();
        // With a Handler on the main looper, callbacks arrive only while await idles that looper.
        clear.registerCallback(recorder, recorder, new Handler(Looper.getMainLooper()));
        clear.scan();
        recorder.await(() -> recorder.scanEnded);
        // Unregistered so that a later scan on the same IClear does not write into this recorder.
        clear.unregisterCallback(recorder, recorder);
        return recorder;
    }

    /**
     * Each callback sets a flag or appends a value. The onFoundJunk variant with a package count
     * records nothing, so found holds only the single-item variant's entries.
     */
    static class Recorder implements IClear.ICallbackScan, IClear.ICallbackClear {
        boolean started;
        boolean scanEnded;
        boolean scanCancelled;
        boolean clearEnded;
        int progressUpdates;
        final List<TrashInfo> found = new ArrayList<TrashInfo>();
        final List<Integer> steps = new ArrayList<Integer>();

        interface Condition {
            boolean holds();
        }

        /** Runs what the engine posts to the main thread until the condition holds (20 s at most). */
        void await(Condition condition) {
            // The deadline is 20 000 ms of wall-clock time. Each pass runs posted tasks, then
            // sleeps 10 ms so work on other threads can post more.
            long end = System.currentTimeMillis() + 20000;
            while (!condition.holds() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the assertion below then decides the
                    // result.
                    break;
                }
            }
            // The condition is checked again after the loop, so one that became true right at the
            // deadline still passes.
            assertTrue("the engine did not finish in time", condition.holds());
        }

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onProgressUpdate(int progress, int max, String path) {
            progressUpdates++;
        }

        @Override
        public void onSingleTaskEnd(int type, long size, long selectedSize) {
            steps.add(type);
        }

        @Override
        public void onFoundJunk(long size, long selectedSize, TrashInfo trashInfo) {
            found.add(trashInfo);
        }

        @Override
        public void onFoundJunk(int packageCount, long size, long selectedSize, TrashInfo trashInfo) {
        }

        @Override
        public void onAllTaskEnd(boolean isCanceled) {
            scanEnded = true;
            scanCancelled = isCanceled;
        }

        @Override
        public void onFinish(boolean isCanceled) {
            clearEnded = true;
        }
    }
}
