/*
 * Hashes text as UTF-8 with MD5 and returns the digest as 32 lowercase hex digits.
 */
package com.gardetro.cleanmaster.wxclean.wx.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 digest of a text, as 32 hex digits. */
public class DigestUtil {
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number non-negative, and %032x pads leading zeros, so a digest
            // whose first byte is 0x0a gives "0a…" rather than a 31-digit string.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
