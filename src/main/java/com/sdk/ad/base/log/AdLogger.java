package com.sdk.ad.base.log;

/** The ad log under the name some screens import: com.sdk.ad.base.util.AdLogger. */
public class AdLogger extends com.sdk.ad.base.util.AdLogger {
}
