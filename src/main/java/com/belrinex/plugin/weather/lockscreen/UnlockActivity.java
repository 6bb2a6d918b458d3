package com.belrinex.plugin.weather.lockscreen;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;

/** The page the unlock popup chain opens (pop type "Unlock"); the screen-on page with its own title. */
public class UnlockActivity extends ScreenOnActivity {

    @Override
    protected int getTitleRes() {
        return PluginResources.string.lock_pop_unlock;
    }
}
