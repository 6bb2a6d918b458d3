package com.sdk.ad.csj.config;

import com.sdk.ad.base.config.AdSourceConfig;

/** One Pangle (csj) slot of a scene. */
public class CSJAdSourceConfig extends AdSourceConfig {
    public CSJAdSourceConfig(String sceneId, String codeId) {
        super("csj", sceneId, codeId);
    }
}
