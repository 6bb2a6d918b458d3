/*
 * Reports whether the Wi-Fi network is connected, answering false when there is no Wi-Fi
 * NetworkInfo or any exception is thrown while asking ConnectivityManager.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiConnectionChecker {
    public static boolean isWifiConnected(Context context){
        NetworkInfo networkInfo = null;
        // A null service or a missing permission ends up here as an exception and yields false.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
        }
        return networkInfo != null ? networkInfo.isConnected() : false;
    }
}
