package com.sdk.ad.searchad;

import com.sdk.ad.base.provider.NoSdkProvider;

/**
 * The search-ad adapter, made with the ad config's query (AdConfigManager.getConfigUrl): its SDK
 * is not in this build, so its slots answer no ad.
 */
public class SearchAdimpl extends NoSdkProvider {
    public SearchAdimpl(String configQuery) {
        super("searchad");
    }
}
