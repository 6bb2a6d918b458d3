/*
 * Factory that wraps a code id, video URL and Bundle in a GROAdSourceConfig, the type each
 * GROAdImpl load method casts its config to.
 */
package com.sdk.ad.gro;

import android.os.Bundle;

import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.provider.AdConfigFactory;
import com.sdk.ad.gro.config.GROAdSourceConfig;

public class GROConfigImpl implements AdConfigFactory {
    @Override
    public AdSourceConfig createAdConfig(String codeId, String videoUrl, Bundle bundle) {
        return new GROAdSourceConfig(codeId, videoUrl, bundle);
    }
}
