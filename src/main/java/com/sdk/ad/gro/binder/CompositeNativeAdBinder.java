/*
 * Wraps each SDK native ad in two binders over the same TTNativeAd: an outer
 * CompositeNativeAdBinder and an inner DetailNativeAdBinder, reached through getSubConfig.
 */
package com.sdk.ad.gro.binder;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.sdk.ad.base.provider.AdSource;
import com.sdk.ad.gro.config.GROAdSourceConfig;

import java.util.ArrayList;
import java.util.List;

public class CompositeNativeAdBinder extends NativeAdBinder {
    private AdSource innerBinder;

    /**
     * detail is true only when a DetailNativeAdBinder builds itself, so nesting stops at one level
     * and inner binders return null from getSubConfig.
     */
    public CompositeNativeAdBinder(TTNativeAd bean, GROAdSourceConfig config, boolean detail) {
        super(bean, config);
        if (!detail) {
            innerBinder = new DetailNativeAdBinder(bean, config);
        }
    }

    @Override
    public AdSource getSubConfig() {
        return innerBinder;
    }

    public static List<AdSource> createBinders(List<TTNativeAd> data, GROAdSourceConfig config) {
        // Returns null, not an empty list, for null or empty input; otherwise one binder per bean,
        // in input order.
        if (data == null || data.size() <= 0) {
            return null;
        }
        List<AdSource> adSources = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            TTNativeAd bean = data.get(i);
            adSources.add(new CompositeNativeAdBinder(bean, config, false));
        }
        return adSources;
    }
}
