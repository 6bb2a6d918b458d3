package com.sdk.ad.baidu.source;

import android.util.Base64;

/**
 * Wraps a device id for the content URL. The content network's key is not held in this build, so
 * the id goes Base64-encoded (readable, not secret).
 */
class Encryptor {
    static String encrypt(String text) throws Exception {
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
