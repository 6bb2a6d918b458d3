package com.sdk.ad.baidu;

import com.sdk.ad.base.provider.NoSdkProvider;

/** The baidu adapter: its SDK is not in this build, so its slots answer no ad. */
public class BaiduAdImpl extends NoSdkProvider {
    public BaiduAdImpl() {
        super("baidu");
    }
}
