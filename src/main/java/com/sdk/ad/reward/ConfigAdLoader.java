package com.sdk.ad.reward;

import android.content.Context;

import com.sdk.ad.AdConfigManager;
import com.sdk.ad.base.listener.AdDismissListener;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.loader.ConfigLoader;

/**
 * A feed load while the remote ad config is still missing: it asks for the config again, for the
 * loads after it, and loads this ad from the app's own slots.
 */
public class ConfigAdLoader extends DirectAdLoader {

    public ConfigAdLoader(Context context, String sceneId, FeedTemplateAdCallback loadCallback,
                          AdInteractionListener interactionListener, AdDismissListener dismissListener) {
        super(context, sceneId, loadCallback, interactionListener, dismissListener);
    }

    @Override
    public void load() {
        String configUrl = AdConfigManager.getInstance().getLoadedConfigUrl();
        if (configUrl != null) {
            ConfigLoader.getInstance(context).load(configUrl, -1);
        }
        super.load();
    }
}
