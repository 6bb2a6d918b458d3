package com.sdk.ad.settings;

import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.config.AppConfig;

import java.util.List;

/** The app's side of the ad layer (AdConfigManager.setConfigProvider): its networks, slots and identity. */
public interface AdConfig {
    List<AppConfig> getAppConfigs();

    List<AdSourceConfig> getSourceConfigs();

    boolean isTestMode();

    String getPackageName();

    int getVersionCode();

    String getVersionName();

    String getM();

    String getM2();

    String getChannel();
}
