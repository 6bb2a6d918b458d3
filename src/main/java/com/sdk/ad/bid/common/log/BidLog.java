package com.sdk.ad.bid.common.log;

/** The bidding log's level: verbose while the app runs in test mode. */
public class BidLog {
    private static boolean verbose;

    public static void setLogLevel(boolean testMode) {
        verbose = testMode;
    }
}
