/*
 * Runs the background scan service over a file of chosen size on mounted external storage, then
 * checks its push and its scheduling. start attaches the application, loads the clean engine and
 * stores a whole-day push window, a push threshold of 2 and a next scan time already passed. It
 * also moves the clock 31 minutes past boot. scanWith writes the file, starts the service and
 * waits until the service stops itself. The tests then read the posted notification, the stored
 * next scan time and the scheduled alarm.
 */
package com.gardetro.cleanmaster.utils.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.storage.Prefs;
import com.qihoo.utils.AppContextHolder;
import com.xxx.bbb.utils.ClearSDKUtils;
import com.xxx.ccc.dex.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LongRunningServiceTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        new CleanApplication().attach(app);
        // the clean engine as the app's start loads it, over mounted storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ClearSDKUtils.setClearModule(app, a_2.a(app, null));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // what the scan config stored; pushes wait for 30 minutes after boot
        Prefs.put(app, "SP_PUSH_START_TIME", "00:00:00");
        Prefs.put(app, "SP_PUSH_END_TIME", "24:00:00");
        // With a threshold of 2, a 3 MB file must be pushed and a 1 MB file must not, as the two
        // tests expect.
        Prefs.put(app, "SP_PUSH_SCAN_NUM", 2);
        // One second in the past, so the first start is already due to scan.
        Prefs.put(app, "SP_NEXT_SCAN_TIME", System.currentTimeMillis() - 1000);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
    }

    private ServiceController<LongRunningService> scanWith(long trashBytes) throws Exception {
        // An old.apk under Download is the file the scan is expected to report, and its size sets
        // the reported amount.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        RandomAccessFile file = new RandomAccessFile(apk, "rw");
        // setLength sizes the file without writing data; 3 * 1024 * 1024 = 3145728 bytes is
        // reported as 3MB.
        file.setLength(trashBytes);
        file.close();
        ServiceController<LongRunningService> service =
                Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);
        MainLooperWait.until(() -> shadowOf(service.get()).isStoppedBySelf());
        return service;
    }

    @Test
    public void atTheStoredTimeTrashOverTheThresholdIsPushedAndTheNextScanSet() throws Exception {
        ServiceController<LongRunningService> service = scanWith(3 * 1024 * 1024);

        Notification push = shadowOf(notifications).getNotification(1002);
        assertNotNull(push);
        assertEquals("发现3MB微信垃圾", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        long next = (long) Prefs.get(app, "SP_NEXT_SCAN_TIME", 0L);
        // The next scan must lie at least 23 hours after now, that is more than 82800000 ms ahead.
        assertTrue(next > System.currentTimeMillis() + 23 * 3600000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm must fire at the stored time, and its pending intent must restart this same
        // service.
        assertEquals(next, alarm.triggerAtTime);
        assertEquals(LongRunningService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // started again before that time (the next sync): no scan, the same time
        service.startCommand(0, 2);
        assertEquals(next, (long) Prefs.get(app, "SP_NEXT_SCAN_TIME", 0L));
        assertEquals(next, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void trashUnderTheThresholdIsNotPushed() throws Exception {
        // 1024 * 1024 bytes is 1 MB, under the threshold of 2, so nothing is posted; the next scan
        // time is still moved into the future.
        scanWith(1024 * 1024);

        assertNull(shadowOf(notifications).getNotification(1002));
        assertTrue((long) Prefs.get(app, "SP_NEXT_SCAN_TIME", 0L) > System.currentTimeMillis());
    }
}
