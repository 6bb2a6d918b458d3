package com.sdk.ad.baidu.config;

import com.sdk.ad.base.config.AdSourceConfig;

/** One Baidu slot of a scene. */
public class AdConfig extends AdSourceConfig {
    public AdConfig(String sceneId, String codeId) {
        super("baidu", sceneId, codeId);
    }
}
