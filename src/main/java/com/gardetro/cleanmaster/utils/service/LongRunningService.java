package com.gardetro.cleanmaster.utils.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the scan config starts once it is synced (the next scan's time is in
 * SP_NEXT_SCAN_TIME). The scheduled scan itself needs the clean engine; until it comes the service
 * stops once started.
 */
public class LongRunningService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
