package com.sdk.ad.preload;

import com.sdk.ad.base.listener.AdInteractionListener;

/** Hands a ready ad's events to the screen that takes it. */
public interface AdInteractionBinder {
    void bindInteraction(AdInteractionListener listener);
}
