package com.sdk.ad.baidu.url;

import com.sdk.ad.baidu.config.AdConfig;
import com.sdk.ad.baidu.data.UrlInfo;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.proxy.webview.callback.WebViewCallback;

/**
 * A web page shown as an ad of a Baidu slot: its page reports through the callback the subclass
 * makes, which tells the listener with the slot's ad id.
 */
public abstract class UrlAdBase implements AdInfo {
    protected final AdConfig config;
    protected UrlInfo adInfo;
    protected Listener listener;

    public interface Listener {
        void onShow(UrlAdBase ad, String adId);

        void onClick(UrlAdBase ad, String adId);
    }

    public UrlAdBase(AdConfig config) {
        this.config = config;
    }

    public abstract WebViewCallback createCallback();

    public String getAdId() {
        return config.getCodeId();
    }

    @Override
    public String getCodeId() {
        return config.getCodeId();
    }

    @Override
    public String getSceneId() {
        return config.getSceneId();
    }

    @Override
    public String getAdProvider() {
        return config.getAdProvider();
    }
}
