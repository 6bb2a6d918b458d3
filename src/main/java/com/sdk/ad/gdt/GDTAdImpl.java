package com.sdk.ad.gdt;

import com.sdk.ad.base.provider.NoSdkProvider;

/** The gdt adapter: its SDK is not in this build, so its slots answer no ad. */
public class GDTAdImpl extends NoSdkProvider {
    public GDTAdImpl() {
        super("gdt");
    }
}
