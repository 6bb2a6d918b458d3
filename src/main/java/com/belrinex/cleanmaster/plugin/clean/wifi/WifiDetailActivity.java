/*
 * Shows one Wi-Fi network passed in as a Parcelable extra and lets the user join it with a
 * password or forget it. Joining runs from the dialog to connectToNetwork and then to
 * connectNetwork. When Wi-Fi is off, the connect step is parked in pendingAction, and the
 * broadcast receiver runs it once Wi-Fi reports enabled. The receiver also watches for the joined
 * network: while connecting is set and the current SSID matches, it stores link speed and RSSI,
 * opens the success screen and finishes. Two Handler tasks bound each wait: a 10 s failure toast
 * while Wi-Fi turns on, and a 5 s timeout that restores the connect button.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.cleanmaster.wxclean.wx.utils.AppUtils;
import com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils.ToastHelper;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;

import java.lang.reflect.Method;

public class WifiDetailActivity extends BaseActivity {
    private BroadcastReceiver wifiReceiver;
    private Handler mainHandler;
    private Runnable connectFailedTask;
    private Runnable connectTimeoutTask;
    /**
     * Set once the success screen is started, so later broadcasts do not start it again.
     */
    private boolean resultShown;
    /**
     * True from a successful reconnect call until the timeout; the receiver only looks for a
     * finished connection while it is set.
     */
    private boolean connecting;
    private TextView nameText;
    private TextView levelText;
    private TextView secretText;
    private TextView speedText;
    private TextView ipText;
    private View ipLayout;
    private View ipDivider;
    private View speedLayout;
    private View speedDivider;
    private TextView forgetButton;
    private TextView connectButton;
    private WifiData wifiData;
    private WifiManager wifiManager;
    /**
     * Connect step waiting for Wi-Fi to turn on; the receiver runs it and then clears it.
     */
    private Runnable pendingAction;

    public static void start(Context context, WifiData wifiData) {
        Intent intent = new Intent(context, WifiDetailActivity.class);
        // This key must match the one read back in onCreate.
        intent.putExtra("wifi_info", wifiData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before the fields below are set. Broadcasts are delivered on the main thread,
        // so onReceive cannot run until onCreate has returned.
        registerWifiReceiver();
        this.wifiData = (WifiData) getIntent().getParcelableExtra("wifi_info");
        setContentView(PluginResources.LayoutRes.activity_wifi_detail);
        this.mainHandler = new Handler(getMainLooper());
        this.speedLayout = findViewById(PluginResources.IdRes.wifi_speed_layout);
        this.speedDivider = findViewById(PluginResources.IdRes.wifi_speed_divider);
        this.ipLayout = findViewById(PluginResources.IdRes.wifi_ip_layout);
        this.ipDivider = findViewById(PluginResources.IdRes.wifi_ip_divider);
        this.connectButton = (TextView) findViewById(PluginResources.IdRes.connect_wifi);
        this.forgetButton = (TextView) findViewById(PluginResources.IdRes.forget_wifi);
        this.nameText = (TextView) findViewById(PluginResources.IdRes.wifi_name);
        this.levelText = (TextView) findViewById(PluginResources.IdRes.wifi_level);
        this.secretText = (TextView) findViewById(PluginResources.IdRes.wifi_secret);
        this.speedText = (TextView) findViewById(PluginResources.IdRes.wifi_speed);
        this.ipText = (TextView) findViewById(PluginResources.IdRes.wifi_ip);
        this.connectButton.setOnClickListener(this::onConnectClick);
        this.forgetButton.setOnClickListener(this::onForgetClick);
        findViewById(PluginResources.IdRes.wifi_back).setOnClickListener(this::onBackClick);
        // Kept as fields so the same instances can later be removed from the handler.
        this.connectTimeoutTask = this::onConnectTimeout;
        this.connectFailedTask = this::showConnectFailed;
        bindWifiInfo();
    }

    private void onConnectClick(View view) {
        showPasswordDialog();
    }

    private void onForgetClick(View view) {
        forgetNetwork();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void showConnectFailed() {
        ToastHelper.show(this, "连接失败，请重试");
    }

    /**
     * Fires 5 s after a successful reconnect call unless onDestroy removes it first, and undoes
     * the button state set in connectNetwork.
     */
    private void onConnectTimeout() {
        ToastHelper.show(this, "连接失败，请重试");
        this.connectButton.setClickable(true);
        this.connectButton.setText("立即连接");
        this.connecting = false;
    }

    private void bindWifiInfo() {
        // The speed and IP rows and the forget button appear only for the connected network;
        // otherwise only the connect button shows.
        if (this.wifiData.isConnected()) {
            this.speedLayout.setVisibility(View.VISIBLE);
            this.speedDivider.setVisibility(View.VISIBLE);
            this.ipLayout.setVisibility(View.VISIBLE);
            this.ipDivider.setVisibility(View.VISIBLE);
            this.forgetButton.setVisibility(View.VISIBLE);
            this.connectButton.setVisibility(View.GONE);
            this.speedText.setText(this.wifiData.getSpeed());
            this.ipText.setText(this.wifiData.getIpAddress());
        } else {
            this.speedLayout.setVisibility(View.GONE);
            this.speedDivider.setVisibility(View.GONE);
            this.ipLayout.setVisibility(View.GONE);
            this.ipDivider.setVisibility(View.GONE);
            this.forgetButton.setVisibility(View.GONE);
            this.connectButton.setVisibility(View.VISIBLE);
        }
        this.nameText.setText(this.wifiData.getName());
        this.secretText.setText(this.wifiData.getSecret());
        this.levelText.setText(this.wifiData.getLevel());
    }

    private void showPasswordDialog() {
        Dialog dialog = new Dialog(this, PluginResources.StyleRes.ActionToastDialogStyle);
        dialog.setContentView(PluginResources.LayoutRes.dialog_wifi_connect);
        ((TextView) dialog.findViewById(PluginResources.IdRes.wifi_name)).setText(this.wifiData.getName());
        dialog.findViewById(PluginResources.IdRes.cancel).setOnClickListener((view -> dismissDialog(dialog, view)));
        final EditText editText = (EditText) dialog.findViewById(PluginResources.IdRes.wifi_password);
        editText.requestFocus();
        editText.setOnFocusChangeListener((view, z) -> onPasswordFocusChanged(dialog, view, z));
        dialog.findViewById(PluginResources.IdRes.confirm).setOnClickListener((view) -> onPasswordConfirm(editText, dialog, view));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(PluginResources.ColorRes.toumin);
        layoutParams.width = AppUtils.getApp().getResources().getDimensionPixelSize(PluginResources.DimenRes.simple_dialog_width);
        // -2 is WRAP_CONTENT, so the height follows the dialog's content while the width comes
        // from a dimension resource.
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
        // Skipped when the activity is finishing, so no window is added to a closing activity.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void dismissDialog(Dialog dialog, View view) {
        if (!isFinishing()) {
            dialog.dismiss();
        }
    }

    private static void onPasswordFocusChanged(Dialog dialog, View view, boolean z) {
        if (z) {
            // Asks for the soft keyboard to be shown as soon as the password field gains focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void onPasswordConfirm(EditText editText, Dialog dialog, View view) {
        // Only a null text is refused; an empty field passes and goes on as an empty password.
        if (editText.getText() == null) {
            ToastHelper.show(this, "请输入密码");
            return;
        }
        if (!isFinishing()) {
            dialog.dismiss();
        }
        connectToNetwork(editText.getText().toString());
    }


    private void connectToNetwork(String str) {
        if (this.wifiManager == null) {
            this.wifiManager = (WifiManager) AppUtils.getApp().getApplicationContext().getSystemService("wifi");
            if (this.wifiManager == null) {
                return;
            }
        }
        // WifiConfiguration takes a text SSID and passphrase inside double quotes, so a network
        // named Home becomes "Home". The search of configured networks below also compares against
        // this quoted SSID.
        String str2 = "\"" + this.wifiData.getName() + "\"";
        String str3 = "\"" + str + "\"";
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = str2;
        wifiConfiguration.BSSID = this.wifiData.getBSSID();
        String secret = this.wifiData.getSecret();
        char c = 65535;
        // The two constants are the String hashCode values of WEP and WPA, and equals confirms the
        // match. For any other value c keeps 65535, which selects the open-network branch.
        int hashCode = secret.hashCode();
        if (hashCode != 85826) {
            if (hashCode == 86152 && secret.equals("WPA")) {
                c = 1;
            }
        } else if (secret.equals("WEP")) {
            c = 0;
        }
        // For WEP, the quoted key goes in slot 0 with key management 0 (NONE) and group cipher 0
        // (WEP40). An open network sets key management NONE only. WPA sets just the quoted
        // pre-shared key.
        if (c == 0) {
            wifiConfiguration.wepKeys[0] = str3;
            wifiConfiguration.wepTxKeyIndex = 0;
            wifiConfiguration.allowedKeyManagement.set(0);
            wifiConfiguration.allowedGroupCiphers.set(0);
        } else if (c != 1) {
            wifiConfiguration.allowedKeyManagement.set(0);
        } else {
            wifiConfiguration.preSharedKey = str3;
        }
        this.wifiManager.addNetwork(wifiConfiguration);
        // The network id is taken from the configured-network list, where the first entry with the
        // quoted SSID wins; if none matches, nothing further happens.
        for (WifiConfiguration wifiConfiguration2 : this.wifiManager.getConfiguredNetworks()) {
            if (wifiConfiguration2.SSID != null && wifiConfiguration2.SSID.equals(str2)) {
                // With Wi-Fi already on, the connection starts at once. Otherwise the connect step
                // is parked for the receiver and the 10 s failure toast is armed. Either way Wi-Fi
                // is then switched on, which on the parked path brings the broadcast that runs the
                // step.
                if (this.wifiManager.isWifiEnabled()) {
                    this.pendingAction = null;
                    connectNetwork(wifiConfiguration2);
                } else {
                    // Connect once the receiver sees Wi-Fi enabled
                    this.pendingAction = () -> {
                        WifiDetailActivity.this.onNetworkEnabled(wifiConfiguration2);
                    };
                    this.mainHandler.postDelayed(this.connectFailedTask, 10000L);
                }
                this.wifiManager.setWifiEnabled(true);
                return;
            }
        }
    }


    private void onNetworkEnabled(WifiConfiguration wifiConfiguration) {
        // Cancels the 10 s failure toast because Wi-Fi came on in time.
        this.mainHandler.removeCallbacks(this.connectFailedTask);
        connectNetwork(wifiConfiguration);
    }

    private void connectNetwork(WifiConfiguration wifiConfiguration) {
        // Disconnects, enables this network with disableOthers set to true, then reconnects, so
        // the device drops its current network and prefers this one.
        this.wifiManager.disconnect();
        this.wifiManager.enableNetwork(wifiConfiguration.networkId, true);
        // Only a true reconnect result starts the wait. The button stays disabled until success
        // finishes the activity or the 5 s timeout enables it again.
        if (this.wifiManager.reconnect()) {
            this.connecting = true;
            this.connectButton.setText("连接中...");
            this.connectButton.setClickable(false);
            this.mainHandler.postDelayed(this.connectTimeoutTask, 5000L);
            return;
        }
        ToastHelper.show(this, "连接失败，请重试");
    }

    private void forgetNetwork() {
        if (this.wifiManager == null) {
            this.wifiManager = (WifiManager) AppUtils.getApp().getApplicationContext().getSystemService("wifi");
            if (this.wifiManager == null) {
                return;
            }
        }
        // From API 23, the system Wi-Fi settings screen opens instead of the network being
        // forgotten here, and this screen closes.
        if (Build.VERSION.SDK_INT >= 23) {
            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            finish();
            return;
        }
        try {
            // Looks up WifiManager.forget(int, ActionListener) by reflection and calls it with the
            // stored network id and no listener. Any failure is printed and the screen stays open.
            Method declaredMethod = this.wifiManager.getClass().getDeclaredMethod("forget", Integer.TYPE, Class.forName("android.net.wifi.WifiManager$ActionListener"));
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(this.wifiManager, this.wifiData.getNetworkId(), null);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerWifiReceiver() {
        this.wifiReceiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                if (WifiDetailActivity.this.wifiManager == null) {
                    WifiDetailActivity.this.wifiManager = (WifiManager) AppUtils.getApp().getApplicationContext().getSystemService("wifi");
                    if (WifiDetailActivity.this.wifiManager == null) {
                        return;
                    }
                }
                // Broadcasts that arrive while Wi-Fi is off are ignored, so a parked connect step
                // waits for the first one after Wi-Fi is enabled.
                if (!WifiDetailActivity.this.wifiManager.isWifiEnabled()) {
                    return;
                }
                if (WifiDetailActivity.this.pendingAction != null) {
                    WifiDetailActivity.this.pendingAction.run();
                    WifiDetailActivity.this.pendingAction = null;
                } else if (WifiDetailActivity.this.connecting && !WifiDetailActivity.this.resultShown && WifiConnectionChecker.isWifiConnected(context)) {
                    WifiInfo connectionInfo = WifiDetailActivity.this.wifiManager.getConnectionInfo();
                    // Strips the first and last characters, the quotes the system puts around an
                    // SSID: "Home" gives Home, which is compared with the stored name.
                    if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID()) && WifiDetailActivity.this.wifiData.getName().equals(connectionInfo.getSSID().substring(1, connectionInfo.getSSID().length() - 1))) {
                        WifiDetailActivity.this.resultShown = true;
                        // Stores the live link speed and RSSI so the success screen shows current
                        // values.
                        WifiDetailActivity.this.wifiData.setSpeed(connectionInfo.getLinkSpeed());
                        WifiDetailActivity.this.wifiData.setLevel(connectionInfo.getRssi());
                        WifiConnectSuccessDialogActivity.start(WifiDetailActivity.this, WifiDetailActivity.this.wifiData);
                        WifiDetailActivity.this.finish();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // Several Wi-Fi and connectivity actions are watched, and any of them runs the checks in
        // onReceive again.
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        intentFilter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.wifiReceiver, intentFilter);
    }

    private void unregisterWifiReceiver() {
        unregisterReceiver(this.wifiReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removes both pending tasks so no toast or button update runs after the activity is gone.
        unregisterWifiReceiver();
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacks(this.connectTimeoutTask);
            this.mainHandler.removeCallbacks(this.connectFailedTask);
        }
        super.onDestroy();
    }
}
