package com.sdk.ad.view.template;

import android.content.Context;

import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.provider.AdSource;

/** A built-in template of AdViewFactory; it draws the layer's ad card (AdViewTemplate1). */
public class MultipleImgTemplate2 extends AdViewTemplate1 {
    public MultipleImgTemplate2(Context context, AdSource adSource, AdInteractionListener listener) {
        super(context, adSource, listener);
    }
}
