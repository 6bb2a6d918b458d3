package com.sdk.ad.bid;

import com.sdk.ad.base.provider.NoSdkProvider;

/** The bid adapter: its SDK is not in this build, so its slots answer no ad. */
public class BIDAdImpl extends NoSdkProvider {
    public BIDAdImpl() {
        super("bid");
    }
}
