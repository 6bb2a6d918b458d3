package com.sdk.ad.base;

/**
 * The ad layer's global switches. The debug flag is read under the four names its callers use; all
 * four are off unless a debug build turns them on. umid is the user id sent with the config request.
 */
public class SdkConfig {
    public static boolean debug;
    public static boolean DEBUG;
    public static boolean debugEnabled;
    public static boolean isDebug;
    public static String umid;
}
