package com.sdk.ad.config;

import com.gardetro.common.AdViewUtils;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.util.AdContextHolder;

import java.util.List;

/**
 * The app's ad config as the app writes it (AdConfigImpl): the layer's settings.AdConfig, with the
 * slots under the app's name and the device ids taken from the device.
 */
public interface AdConfig extends com.sdk.ad.settings.AdConfig {
    List<AdSourceConfig> getAdSourceConfigs();

    String getVersionTag();

    String getPlatformTag();

    @Override
    default List<AdSourceConfig> getSourceConfigs() {
        return getAdSourceConfigs();
    }

    /** No IMEI can be read on current Android, so "m" is sent empty. */
    @Override
    default String getM() {
        return "";
    }

    @Override
    default String getM2() {
        return AdViewUtils.getM2(AdContextHolder.getContext());
    }
}
