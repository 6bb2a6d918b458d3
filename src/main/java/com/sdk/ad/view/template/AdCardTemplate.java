package com.sdk.ad.view.template;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.provider.AdSource;

import java.util.List;

/** Several ads of one slot in one card: the slot's card title, then an ad card per source. */
public class AdCardTemplate extends LinearLayout {
    public AdCardTemplate(Context context, AdSourceConfig config, List<AdSource> adSources, AdInteractionListener listener) {
        super(context);
        setOrientation(VERTICAL);
        if (!TextUtils.isEmpty(config.getCardTitle())) {
            TextView title = new TextView(context);
            title.setText(config.getCardTitle());
            addView(title);
        }
        for (AdSource adSource : adSources) {
            addView(new AdViewTemplate1(context, adSource, listener));
        }
    }
}
