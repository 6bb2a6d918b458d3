package com.sdk.ad.base.listener;

import com.sdk.ad.base.provider.AdInfo;

/** Told when the user closes a shown feed ad. */
public interface AdDismissListener {
    void onAdDismiss(AdInfo adInfo);
}
