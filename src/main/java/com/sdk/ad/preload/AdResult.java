package com.sdk.ad.preload;

import android.view.View;

import com.sdk.ad.base.provider.AdInfo;

/** One ready feed ad: its view, who served it, and where its events go once a screen takes it. */
public class AdResult {
    private final View view;
    private final AdInfo adInfo;
    private final AdEventRelay relay;

    public AdResult(View view, AdInfo adInfo, AdEventRelay relay) {
        this.view = view;
        this.adInfo = adInfo;
        this.relay = relay;
    }

    public View getView() {
        return view;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AdInteractionBinder getInteractionBinder() {
        return relay;
    }

    public AdDismissBinder getDismissBinder() {
        return relay;
    }
}
