/*
 * Builds request URLs for two remote content endpoints from a client id and a channel, then
 * appends device identifiers to them. Each public builder writes its fixed path into a
 * StringBuffer and calls appendIdentifiers. That helper adds either an IMEI-based parameter set
 * or, when the IMEI comes back as the default placeholder, an OAID read from shared preferences.
 * Every identifier value is passed through Encryptor and URL-encoded before it is appended. An
 * exception inside a builder is logged and makes that builder return null.
 */
package com.sdk.ad.baidu.source;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.util.AdContextHolder;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.base.util.DeviceInfo;
import com.sdk.ad.base.util.Md5Utils;

import java.net.URLEncoder;

public class BaiduSourceUrl {

	/**
	 * The channel goes into a scid query parameter, so the buffer already holds "?" and
	 * appendIdentifiers joins with "&"; e.g. client "abc" and channel "7" give
	 * ".../1022/abc?scid=7" followed by "&im=..." when an IMEI is available.
	 */
	public static String getSourceUrl(Context context, String clientId, String channel) {
		String averageUrl = null;
		try {
			StringBuffer urlS = new StringBuffer();
			urlS.append("https://cpu.baidu.com/");
			urlS.append("1022");
			urlS.append("/");
			urlS.append(clientId);
			urlS.append("?scid=");
			urlS.append(channel);
			appendIdentifiers(context, urlS);
			averageUrl = urlS.toString();
			if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] url = " + averageUrl);
		} catch (Exception e) {
			AdLogger.e("", e);
			averageUrl = null;
		}
		return averageUrl;
	}

	/**
	 * Client id and channel are both path segments here and no query exists yet, so
	 * appendIdentifiers opens the query with "?".
	 */
	public static String getBlockAppUrl(Context context, String clientId, String channel) {
		String averageUrl = null;
		try {
			StringBuffer urlS = new StringBuffer();
			urlS.append("https://cpu.baidu.com/block/app/");
			urlS.append(clientId);
			urlS.append("/");
			urlS.append(channel);
			appendIdentifiers(context, urlS);
			averageUrl = urlS.toString();
			if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] url = " + averageUrl);
		} catch (Exception e) {
			AdLogger.e("", e);
			averageUrl = null;
		}
		return averageUrl;
	}

	//追加加密后的设备标识参数（imei、aid，取不到imei时用oaid）
	private static void appendIdentifiers(Context context, StringBuffer urlS) {
		try {
			String flaguImei = "?";
			if (urlS.toString().contains("?")) {
				flaguImei = "&";
			}
			String imei = DeviceInfo.getImei(AdContextHolder.getContext());
			if (!imei.equals("ADPLUGIN_DEFAULT_IMEI")) {
				if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] imei = " + imei);
				if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] imei encrypt = " + Encryptor.encrypt(imei));
				urlS.append(flaguImei);
				// After the first parameter is written, the separator switches to "&" so every
				// later parameter is joined correctly.
				flaguImei = "&";
				urlS.append("im=");
				String imeiEncrypted = URLEncoder.encode(Encryptor.encrypt(imei), "UTF-8");
				urlS.append(imeiEncrypted);
				// The digest is taken of the already encrypted and URL-encoded IMEI string, and it
				// is then encrypted and encoded again before it is appended.
				String imMd5 = Md5Utils.md5(imeiEncrypted);
				if (!TextUtils.isEmpty(imMd5)) {
					urlS.append(flaguImei);
					urlS.append("imMd5=");
					if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] imMd5 = " + imMd5);
					if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] imMd5 encrypt = " + Encryptor.encrypt(imMd5));
					String imMd5Encoded = URLEncoder.encode(Encryptor.encrypt(imMd5), "UTF-8");
					urlS.append(imMd5Encoded);
				}

				String aid = DeviceInfo.getAndroidId(AdContextHolder.getContext());

				// The Android ID is added only when it is non-empty and exactly 16 characters
				// long; any other value adds nothing.
				if (!TextUtils.isEmpty(aid) && aid.length() == 16) {
					urlS.append(flaguImei);
					urlS.append("aid=");
					if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] aid = " + aid);
					if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] aid encrypt = " + Encryptor.encrypt(aid));
					String aidEncoded = URLEncoder.encode(Encryptor.encrypt(aid), "UTF-8");
					urlS.append(aidEncoded);
				}

			} else {
				//如果获取不到imei，则获取oaid
				SharedPreferences pref =context.getSharedPreferences("lockscreen",  Context.MODE_MULTI_PROCESS);
				String oaid = pref.getString("pref_lockscreen_phone_oaid", "");
				if (!TextUtils.isEmpty(oaid)) {
					String oaidEncoded = URLEncoder.encode(Encryptor.encrypt(oaid), "UTF-8");
					if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] oaid encrypt = " + oaidEncoded);
					urlS.append(flaguImei);
					urlS.append("oaid=");
					urlS.append(oaidEncoded);
					// Unlike the IMEI branch, this digest is taken of the raw OAID rather than of
					// its encrypted form.
					String oaidMd5 = Md5Utils.md5(oaid);
					if (!TextUtils.isEmpty(oaidMd5)) {
						// A literal "&" is correct here because the oaid parameter has just been
						// appended.
						urlS.append("&oaidMd5=");
						if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] oaidMd5 = " + oaidMd5);
						String oaidMd5Encoded = URLEncoder.encode(Encryptor.encrypt(oaidMd5), "UTF-8");
						if (SdkConfig.DEBUG) AdLogger.d("[getBaiduSourceURL] oaidMd5 encrypt = " + oaidMd5Encoded);
						urlS.append(oaidMd5Encoded);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
