/*
 * Returns a scid from a lazily created singleton, reading it from the "lockscreen" preferences and
 * falling back to a built-in default.
 */
package com.belrinex.plugin.weather.util;

import android.content.Context;
import android.text.TextUtils;

import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.PrefReader;
import com.qihoo.utils.ContextUtils;

/**
 * ScidConfig
 *
 * <p>默认 scid 配置，可被 lockscreen 偏好设置中的值覆盖</p>
 */
public class ScidConfig {
    private String cachedScid;
    private final String empty = "";
    private final String defaultScid = "67150";

    private ScidConfig() {
    }

    public static ScidConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getScid() {
        // The preference is read again while the cache is empty or still equals the default, so a
        // value written later is picked up. Once a non-default value is cached, it is returned
        // from then on.
        if (TextUtils.isEmpty(cachedScid) || TextUtils.equals(cachedScid, defaultScid)) {
            cachedScid = (String) PrefReader.getPrefValue("lockscreen", ContextUtils.getAppContext(), "preference_key_default_scid", defaultScid);
        }
        return cachedScid;
    }


    /**
     * The instance is created once, by class initialisation, on the first getInstance call.
     */
    private static class SingletonHolder {
        static final ScidConfig INSTANCE = new ScidConfig();
    }

    public static String getDefaultUrl(Context context,int id) {
        return "http://www.baidu.com";
    }


}
