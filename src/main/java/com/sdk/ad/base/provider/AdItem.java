package com.sdk.ad.base.provider;

/** One ad drawn by a template of the layer (AdViewFactory.createTemplateAdView). */
public interface AdItem {
    AdInfo2 getAdInfo();
}
