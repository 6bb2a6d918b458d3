package com.bytedance.msdk.api.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdSlot;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for GroMore's native ad loader: each load answers the slot's count of plain ads made from the request. */
public class TTUnifiedNativeAd {
    private final Context context;
    private final String codeId;

    public TTUnifiedNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    /**
     * Always answers exactly getAdCount ads and never calls onAdLoadedFial, whereas GroMore
     * fetches ads over the network and can fail.
     */
    public void loadAd(final AdSlot slot, final TTNativeAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.getAdCount(); i++) {
                    ads.add(new TTNativeAd(context, codeId, slot));
                }
                callback.onAdLoaded(ads);
            }
        });
    }
}
