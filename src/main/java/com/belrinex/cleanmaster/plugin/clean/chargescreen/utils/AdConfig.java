/*
 * Reads an int ad setting from the "comad_config" preferences file under "sp_key_ad_config_" plus
 * the given key, returning 0 when it is absent.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import android.content.Context;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;

public class AdConfig {
    private static final String COMAD_CONFIG = "comad_config";

    public static int getAdConfig(String key) {
        Context context = CleanPluginApplication.getAppContext();
        return PrefReader.getPrefInt(
                COMAD_CONFIG,
                context, "sp_key_ad_config_" + key, 0);
    }

}
