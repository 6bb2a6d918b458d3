package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK's client (the SDK is not served), with only what
 * LocationHelper calls: it is built for a context and keeps the options it is given. LocationHelper
 * never starts it nor reads a position from it (its requestLocation answers at once), so no
 * position source is wired here.
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }
}
