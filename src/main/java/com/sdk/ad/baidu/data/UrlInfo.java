package com.sdk.ad.baidu.data;

import com.sdk.ad.base.provider.AdInfo2;

/** The creative of a web-page ad: the page's address. */
public class UrlInfo implements AdInfo2 {
    private final String url;

    public UrlInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
