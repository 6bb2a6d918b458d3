package com.sdk.ad.base.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {
    /** The MD5 of the text's UTF-8 bytes in lower-case hex, or null when it can't be computed. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
