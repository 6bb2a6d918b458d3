/*
 * Computes MD5 digests of bytes or of strings encoded as UTF-8, and turns them into hex text with
 * HexEncoder.
 */
package com.bralemex.qlockscreen.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static byte[] md5Digest(byte[] bt) {
		MessageDigest alg = null;
		try {
			alg = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (alg != null) {
			alg.update(bt);
			return alg.digest();
		} else {
			// Returned only if the MD5 algorithm is unavailable; md5Hex passes this null on to the
			// encoder.
			return null;
		}
	}


	public static String md5Hex(byte[] bt) {
		return HexEncoder.encode(md5Digest(bt));
	}

	public static String md5HexOfString(String s) {
		// A null string maps to "" rather than to any hash.
		if (s == null) {
			return "";
		}
		try {
			return md5Hex(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}

	}

}
