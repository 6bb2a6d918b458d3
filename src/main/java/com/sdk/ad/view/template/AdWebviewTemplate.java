package com.sdk.ad.view.template;

import android.content.Context;
import android.webkit.WebView;

import com.sdk.ad.baidu.data.UrlInfo;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.provider.AdSource;

/** A web-page ad of a web slot (position type 8): the page of the source's URL ad. */
public class AdWebviewTemplate extends WebView {
    public AdWebviewTemplate(Context context, AdSourceConfig config, AdSource adSource, AdInteractionListener listener) {
        super(context);
        if (adSource.getAdInfo() instanceof UrlInfo) {
            loadUrl(((UrlInfo) adSource.getAdInfo()).getUrl());
        }
    }
}
