package com.sdk.ad.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.ad.AdConfigManager;
import com.sdk.ad.AdManager;
import com.sdk.ad.base.config.AdSourceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad request for a scene: it asks the scene's slots in their order, each through its network's
 * adapter; a subclass that hears a slot fail asks the next (retry). Slots whose network the layer
 * didn't start are left out; with none left the request ends in onRequestError.
 */
public abstract class AdRequestDataWrapper {
    private static int sRequestCount;

    protected final Context context;
    protected final String sceneId;
    protected final String requestId;
    /** The count each event of this request adds to the stats. */
    protected final int reportType = 1;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdSourceConfig> configs = new ArrayList<>();
    private int index = -1;
    private boolean succeeded;

    /** configs: the slots to ask, or null for the scene's slots from the app's ad config. */
    public AdRequestDataWrapper(Context context, String sceneId, List<AdSourceConfig> configs) {
        this.context = context;
        this.sceneId = sceneId;
        this.requestId = sceneId + "#" + (++sRequestCount);
        List<AdSourceConfig> slots = configs != null ? configs
                : AdConfigManager.getInstance().getSceneAdConfigs(context, sceneId);
        if (slots != null) {
            for (AdSourceConfig slot : slots) {
                if (slot != null && AdManager.getInstance().hasAdImpl(slot.getAdProvider())) {
                    this.configs.add(slot);
                }
            }
        }
    }

    public void load() {
        index = -1;
        succeeded = false;
        retry();
    }

    /** Asks the next slot. */
    protected void retry() {
        if (isRetryLimitReached()) {
            onRequestError(-1, "no ad source left for scene " + sceneId);
            return;
        }
        index++;
        requestAdImpl(configs.get(index));
    }

    /** True once a slot has answered, or when no slot is left to ask. */
    protected boolean isRetryLimitReached() {
        return succeeded || index + 1 >= configs.size();
    }

    /** A slot answered: later errors of this request (playback) go to the caller, not to another slot. */
    protected void onRequestSuccess() {
        succeeded = true;
    }

    protected abstract void requestAdImpl(AdSourceConfig config);

    protected abstract void onRequestError(int errorCode, String message);
}
