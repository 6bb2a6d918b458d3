package com.sdk.ad.csj;

import com.sdk.ad.base.provider.NoSdkProvider;

/** The csj adapter: its SDK is not in this build, so its slots answer no ad. */
public class CSJAdImpl extends NoSdkProvider {
    public CSJAdImpl() {
        super("csj");
    }
}
