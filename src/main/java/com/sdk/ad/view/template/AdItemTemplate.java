package com.sdk.ad.view.template;

import android.content.Context;

import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.provider.AdItem;

/** A template-rendered ad item drawn as the layer's ad card; the item reports its own events. */
public class AdItemTemplate extends AdViewTemplate1 {
    public AdItemTemplate(Context context, AdItem adItem, AdRenderContext renderContext) {
        super(context, adItem.getAdInfo());
    }
}
