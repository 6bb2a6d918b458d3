/*
 * Reports the outcome of an ad load: success receives an AdInfo together with a list of AdSource
 * results, and failure receives an AdInfo with an error code and message.
 */
package com.sdk.ad.base.listener;

import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.provider.AdSource;

import java.util.List;

public interface AdLoadListener {
    void onAdLoaded(AdInfo adInfo, List<AdSource> adSources);

    void onAdFailed(AdInfo adInfo, int errorCode, String errorMsg);
}
