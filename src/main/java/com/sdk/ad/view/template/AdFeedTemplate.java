package com.sdk.ad.view.template;

import android.content.Context;

import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.provider.AdSource;

import java.util.List;

/** Several ads of one slot as a feed block (card type 8); drawn like AdCardTemplate. */
public class AdFeedTemplate extends AdCardTemplate {
    public AdFeedTemplate(Context context, AdSourceConfig config, List<AdSource> adSources, AdInteractionListener listener) {
        super(context, config, adSources, listener);
    }
}
