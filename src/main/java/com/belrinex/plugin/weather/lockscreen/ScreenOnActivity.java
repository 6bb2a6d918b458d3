package com.belrinex.plugin.weather.lockscreen;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity2;

/**
 * The page the screen-on popup chain opens (pop type "ScreenOn"), shown over the lock screen: its
 * title and a close button. Its destroy releases the pop type in LockScreenManager.
 */
public class ScreenOnActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(PluginResources.layout.activity_lock_pop);
        ((TextView) findViewById(PluginResources.id.lock_pop_title)).setText(getTitleRes());
        findViewById(PluginResources.id.close).setOnClickListener(v -> finish());
    }

    protected int getTitleRes() {
        return PluginResources.string.lock_pop_screen_on;
    }
}
