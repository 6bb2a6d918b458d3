/*
 * Serves a stored source config as ad metadata. Code and scene ids are read from the config and
 * are null when no config was given.
 */
package com.sdk.ad.gro.loader;

import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.gro.config.GROAdSourceConfig;

public class GroAdInfo implements AdInfo {
    protected GROAdSourceConfig config2;

    public GroAdInfo(GROAdSourceConfig config2) {
        this.config2 = config2;
    }

    @Override
    public String getCodeId() {
        if (this.config2 == null) {
            return null;
        }

        return this.config2.getCodeId();
    }

    @Override
    public String getSceneId() {
        if(this.config2 != null) {
            return this.config2.getSceneId();
        }
       return null;

    }

    @Override
    public String getAdProvider() {
        // The provider name is fixed, so it does not depend on the config.
        return "gro";
    }
}
