package com.qihoo.appstore.config;

import com.qihoo.utils.PrefUtils;

/**
 * Stand-in for the host app store's switches: the popup switch is the host's setting
 * "popup_switch" in its preferences, on (1) until the host stores another value.
 */
public class SwitchConfig {

    public static int getPopupSwitch() {
        return (Integer) PrefUtils.get("popup_switch", 1);
    }
}
