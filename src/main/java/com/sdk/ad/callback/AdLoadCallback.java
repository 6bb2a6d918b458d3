package com.sdk.ad.callback;

import com.sdk.ad.preload.PreloadListener;

/** The screens' name for the result of a preload (AdManager2.load with a count). */
public interface AdLoadCallback extends PreloadListener {
}
