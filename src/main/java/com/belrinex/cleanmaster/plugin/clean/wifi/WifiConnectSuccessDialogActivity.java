/*
 * Dialog-style screen shown after a Wi-Fi connection, displaying the network's name, level and
 * speed from a WifiData passed in the intent, and loading one banner ad. start puts the data under
 * the wifi_info key and onCreate reads it back under the same key, so the two must stay in step.
 * Touching outside does not close it; only the close button does.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;

public class WifiConnectSuccessDialogActivity extends BaseActivity {

    /**
     * One-element flag array handed to AdHelper.loadBannerAd with this screen's banner, starting
     * true.
     */
    private boolean[] adShownFlag = new boolean[]{true};

    private FrameLayout bannerContainer;
    private WifiData wifiData;
    public static void start(Context context, WifiData data) {
            Intent intent = new Intent(context, WifiConnectSuccessDialogActivity.class);
            intent.putExtra("wifi_info", data);
            context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; the text fields below are filled from this object, so the
        // activity needs to be launched through start or with the same extra.
        wifiData = getIntent().getParcelableExtra("wifi_info");
        setContentView(PluginResources.LayoutRes.dialog_wifi_connect_success);
        setFinishOnTouchOutside(false);
        // 关闭按钮
        findViewById(PluginResources.IdRes.wifi_close).setOnClickListener(this::onCloseClick);
        // wifi信息
        TextView wifiName = (TextView) findViewById(PluginResources.IdRes.wifi_name);
        TextView leval = (TextView) findViewById(PluginResources.IdRes.wifi_level);
        TextView speed = (TextView) findViewById(PluginResources.IdRes.wifi_speed);

        wifiName.setText(wifiData.getName());
        leval.setText(wifiData.getLevel());
        speed.setText(wifiData.getSpeed());
        //加载广告
        bannerContainer = findViewById(PluginResources.IdRes.banner_container);
        AdHelper.loadBannerAd(this, "wifi_connect_success_small", bannerContainer, adShownFlag);

    }

    private void onCloseClick(View view) {
        finish();
    }


}
