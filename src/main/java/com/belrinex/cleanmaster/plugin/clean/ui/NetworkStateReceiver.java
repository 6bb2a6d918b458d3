package com.belrinex.cleanmaster.plugin.clean.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.belrinex.cleanmaster.plugin.clean.utils.PushNotifier;

/**
 * On each network change: when the device is connected to a Wi-Fi network, the plug-in push
 * offers its Wi-Fi notification (1001, "已安全连接" + the network's name). The push's own gates
 * (time window, once a type a day, 2 hours between pushes) keep the several broadcasts of one
 * connection to one notification.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected() || network.getType() != ConnectivityManager.TYPE_WIFI) {
            return;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // the SSID comes quoted when it is text: "\"Home\"" gives Home
        String ssid = wifi.getConnectionInfo().getSSID().replace("\"", "");
        PushNotifier.getInstance().tryPush(context, ssid, 1001);
    }
}
