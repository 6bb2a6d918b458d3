package com.gardetro.cleanmaster.utils.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.gardetro.cleanmaster.clean.trashclear.TrashClearFactory;
import com.gardetro.cleanmaster.utils.PushNotifier;
import com.gardetro.storage.Prefs;
import com.xxx.bbb.i.IClear;
import com.xxx.bbb.i.trashclear.TrashInfo;
import com.xxx.bbb.utils.FormatUtils;

/**
 * The scheduled scan, which the scan config starts once it is synced. When the time in
 * SP_NEXT_SCAN_TIME has come it stores the next time a day later and scans with the clean engine;
 * trash over SP_PUSH_SCAN_NUM MB goes to the trash push (1002), which keeps to its window
 * SP_PUSH_START_TIME..SP_PUSH_END_TIME and its intervals. An alarm starts it again at the stored time.
 */
public class LongRunningService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long nextScanTime = (long) Prefs.get(this, "SP_NEXT_SCAN_TIME", 0L);
        if (nextScanTime <= System.currentTimeMillis()) {
            nextScanTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
            Prefs.put(this, "SP_NEXT_SCAN_TIME", nextScanTime);
            scan(startId);
        } else {
            stopSelf(startId);
        }
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, nextScanTime,
                PendingIntent.getService(this, 0, new Intent(this, LongRunningService.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return START_NOT_STICKY;
    }

    private void scan(final int startId) {
        final IClear clear = TrashClearFactory.create(this, "LongRunningService");
        clear.registerCallback(new IClear.ICallbackScan() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgressUpdate(int progress, int max, String path) {
            }

            @Override
            public void onSingleTaskEnd(int type, long size, long selectedSize) {
            }

            @Override
            public void onFoundJunk(long size, long selectedSize, TrashInfo trashInfo) {
            }

            @Override
            public void onFoundJunk(int packageCount, long size, long selectedSize, TrashInfo trashInfo) {
            }

            @Override
            public void onAllTaskEnd(boolean isCanceled) {
                clear.unregisterCallback(this, null);
                long size = clear.getResultInfo().size;
                int threshold = (int) Prefs.get(LongRunningService.this, "SP_PUSH_SCAN_NUM", 0);
                if (!isCanceled && size > threshold * 1024L * 1024L) {
                    PushNotifier.getInstance().pushIfInTimeRange(LongRunningService.this,
                            FormatUtils.formatTrashSize(size), 1002);
                }
                stopSelf(startId);
            }
        }, null, new Handler(Looper.getMainLooper()));
        clear.scan();
    }
}
