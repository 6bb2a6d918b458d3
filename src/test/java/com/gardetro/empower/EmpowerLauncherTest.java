/*
 * Drives EmpowerLauncher.launch under Robolectric with a recording LaunchCallback, whose events
 * are appended to the shared reports list that the tests compare. One test grants storage and
 * internet access, makes the app's start calls, launches, and waits until "ready" is recorded; it
 * then checks the stored user id and the launch log line. The other test launches with no
 * permissions granted and expects only a denial for write storage.
 */
package com.gardetro.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.gardetro.MainLooperWait;
import com.qihoo.utils.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmpowerLauncherTest {
    private Application app;
    private Activity activity;
    /**
     * Each callback appends a short tag here. onProgress records nothing, so progress updates
     * never show up in the assertions.
     */
    private final List<String> reports = new ArrayList<>();

    private final LaunchCallback callback = new LaunchCallback() {
        @Override
        public void onPermissionDenied(String permission) {
            reports.add("denied " + permission);
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onReady() {
            reports.add("ready");
        }

        @Override
        public void onDownloadFailed(int code, String msg) {
            reports.add("download failed");
        }

        @Override
        public void onFailure(int code, String msg) {
            reports.add("failure " + code);
        }
    };

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        // setup() takes the activity through create, start and resume, so launch receives a live
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aLaunchSignsTheUserInAndTheSdkOpensTheGame() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        // what the app's start is to call
        EmpowerLauncher.startAnalytics(app);
        EmpowerLauncher.startEmpower(app);

        EmpowerLauncher.getInstance().launch(activity, "sslocal://microgame?version=v2&app_id=tt42",
                "token-1", 1001, "player", callback);
        // The assertions below are only checked once the callback has recorded "ready".
        MainLooperWait.until(() -> reports.contains("ready"));

        // The numeric user id 1001 passed to launch is expected back as the string "1001" under
        // user_id in the empower_sdk preferences.
        assertEquals("1001", app.getSharedPreferences("empower_sdk", Context.MODE_PRIVATE).getString("user_id", null));
        // The app_id query parameter tt42 from the launch URI must appear in the EmPowerSDK log
        // line.
        assertTrue(ShadowLog.getLogsForTag("EmPowerSDK").stream().anyMatch(l -> l.msg.equals("game launched: tt42")));
    }

    @Test
    public void withoutStorageAccessTheCallerIsAskedForIt() {
        EmpowerLauncher.getInstance().launch(activity, "sslocal://microgame?app_id=tt42", "token-1", 1001, "player", callback);
        // Idling runs every task queued on the main looper, so anything that launch posted has run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // No permissions are granted here, so the list must hold exactly one denial, for write
        // storage, and no ready or failure entry.
        assertEquals("[denied " + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]", reports.toString());
    }
}
