package com.gardetro.cleanmaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.utils.PreferenceUtil;
import com.gardetro.cleanmaster.utils.PushNotifier;
import com.gardetro.common.DateUtil;

/**
 * The popup of the newest push (PushId 1001 WiFi, 1002 WeChat junk, 1003 battery drain; PushStr its
 * text), which PushNotifier opens over another app: "view" opens the app as the push's notification
 * does and removes that notification, "close" closes. Once shown the push is seen, and the next
 * popup waits 2 hours.
 */
public class PushActivity extends Activity {
    private static final String[] TAGS = {null, "wx_push", "sd_push"};
    private static final String[] TYPES = {"wifiPushClick", "wxPushClick", "sdPushClick"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_push);
        int pushId = getIntent().getIntExtra("PushId", 1001);
        String pushStr = getIntent().getStringExtra("PushStr");
        String[] texts = {"已安全连接" + pushStr, "发现" + pushStr + "微信垃圾", "发现" + pushStr + "款耗电应用"};
        int index = pushId - 1001;
        ((TextView) findViewById(AppResources.id.push_text)).setText(texts[index]);
        PreferenceUtil.put(this, "SP_NOW_PUSH_VIEW_TIME", DateUtil.getNowTime());
        PreferenceUtil.put(this, "SP_NEWEST_PUSH_VIEW_ISHAVE", false);

        findViewById(AppResources.id.push_open).setOnClickListener(v -> {
            PushNotifier.getInstance().cancelNotification(this, pushId, "pushActivity");
            startActivity(new Intent(this, SplashActivity.class)
                    .putExtra("tag", TAGS[index]).putExtra("type", TYPES[index]));
            finish();
        });
        findViewById(AppResources.id.push_close).setOnClickListener(v -> finish());
    }
}
