/*
 * Builds an AdSourceConfig from a provider name and a scene id, with a Bundle carrying extra
 * values.
 */
package com.sdk.ad.base.provider;

import android.os.Bundle;

import com.sdk.ad.base.config.AdSourceConfig;

public interface AdConfigFactory {
    AdSourceConfig createAdConfig(String providerName, String sceneId, Bundle extras);
}
