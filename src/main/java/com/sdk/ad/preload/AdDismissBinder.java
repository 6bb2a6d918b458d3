package com.sdk.ad.preload;

import com.sdk.ad.base.listener.AdDismissListener;

/** Hands a ready ad's close to the screen that takes it. */
public interface AdDismissBinder {
    void bindDismiss(AdDismissListener listener);
}
