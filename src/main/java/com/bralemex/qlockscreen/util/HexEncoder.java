/*
 * Turns bytes into a lower-case hex string, two characters per byte.
 */
package com.bralemex.qlockscreen.util;

public class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Lower-case hex of the bytes; null for null. */
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf drops the sign bits that >> brings in. For byte -1, >> 4 gives -1 and &
            // 0xf gives 15, so the byte is written "ff".
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
