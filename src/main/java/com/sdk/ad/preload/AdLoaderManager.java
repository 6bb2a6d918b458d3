/*
 * Keeps a first-in, first-out queue of ready feed ads per scene. preload starts count loads
 * through AdManager, each with its own relay so a screen can bind its listeners later, and queues
 * each success; when the last load answers it reports the queue size or the last error. load hands
 * the oldest ad to the screen or tells it to fall back.
 */
package com.sdk.ad.preload;

import android.content.Context;
import android.view.View;

import com.sdk.ad.AdManager;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Feed ads loaded ahead of their screen, per scene. A screen's load takes the oldest ready ad of
 * its scene, or falls back to loading one.
 */
public class AdLoaderManager {
    private static final AdLoaderManager INSTANCE = new AdLoaderManager();
    private final Map<String, LinkedList<AdResult>> readyAds = new HashMap<>();

    public static AdLoaderManager getInstance() {
        return INSTANCE;
    }

    /** Starts count loads for the scene; each that succeeds leaves its first view ready. */
    public void preload(Context context, final String sceneId, int count, final PreloadListener listener) {
        // One-element arrays let the anonymous callbacks count down and keep the last error; -1
        // stays when no load failed.
        final int[] pending = {count};
        final int[] lastError = {-1};
        for (int i = 0; i < count; i++) {
            final AdEventRelay relay = new AdEventRelay();
            AdManager.getInstance().loadAdInternal(context, sceneId, new FeedTemplateAdCallback() {
                @Override
                public void onAdLoaded(AdInfo adInfo, List<View> views) {
                    // Only the first view of a load is kept; a load with no usable view counts as
                    // answered but adds nothing.
                    if (views != null && !views.isEmpty() && views.get(0) != null) {
                        queue(sceneId).add(new AdResult(views.get(0), adInfo, relay));
                    }
                    finished();
                }

                @Override
                public void onAdFailed(AdInfo adInfo, int errorCode, String errorMsg) {
                    lastError[0] = errorCode;
                    finished();
                }

                private void finished() {
                    // Reports once, when the last of count answers arrives: with count 3 and one
                    // failure, onLoadSuccess gets 2 if the queue was empty before. With count 0 no
                    // load starts and the listener hears nothing.
                    if (--pending[0] == 0 && listener != null) {
                        // The size covers the whole scene queue, ads left from earlier preloads
                        // included.
                        int ready = queue(sceneId).size();
                        if (ready > 0) {
                            listener.onLoadSuccess(ready);
                        } else {
                            listener.onLoadFail(lastError[0]);
                        }
                    }
                }
            }, relay, null);
        }
    }

    public void load(String sceneId, ResultListener listener) {
        AdResult result = queue(sceneId).poll();
        if (result != null) {
            listener.onResult(result);
        } else {
            listener.onFallback();
        }
    }

    private LinkedList<AdResult> queue(String sceneId) {
        LinkedList<AdResult> queue = readyAds.get(sceneId);
        if (queue == null) {
            queue = new LinkedList<>();
            readyAds.put(sceneId, queue);
        }
        return queue;
    }
}
