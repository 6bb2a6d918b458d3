/*
 * Adapts one GDT unified native ad object to the AdInfo2 interface, mostly by passing its fields
 * straight through. App details do not come from a getter: getAppInfo reads a reflected field of
 * the adapter's inner ad data and parses the "AppInfo{...}" text of its toString into a
 * JSONObject. The AppInfo built from that is cached in appInfo. App name, package name, the
 * landing-page flag and the button text all depend on that cache, so the first of them to be
 * called does the parsing.
 */
package com.sdk.ad.gdt.nativead

import android.text.TextUtils
import com.qihoo.appstore.ad.R
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.NativeUnifiedADDataAdapter
import com.sdk.ad.base.SdkConfig
import com.sdk.ad.base.bean.AppInfo
import com.gardetro.util.DensityUtils
import com.sdk.ad.base.util.AdContextHolder
import com.sdk.ad.base.util.AdLogger
import com.sdk.ad.base.util.DeepLinkUtils
import com.sdk.ad.base.utils.ReflectUtils
import com.sdk.ad.base.provider.AdInfo2
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * 腾讯广点通原生广告
 *
 */
class GdtNativeAd(private val nativeAdData: NativeUnifiedADData) : AdInfo2 {
    /**
     * Stays null for non-app ads or when nothing could be parsed, so those cases parse again on
     * every call.
     */
    private var appInfo: AppInfo? = null

    override fun getTitle(): String {
        return nativeAdData.title
    }

    override fun getDesc(): String {
        return nativeAdData.desc
    }

    override fun getIconOrImageUrl(): String {
        // TextUtils.isEmpty also treats null as empty, so a missing icon falls back to the main
        // image.
        var url = nativeAdData.iconUrl
        if (TextUtils.isEmpty(url)) {
            url = nativeAdData.imgUrl
        }
        return url
    }

    override fun getImageList(): List<String> {
        var list: List<String>? = nativeAdData.imgList
        // A null or empty list becomes a one-element list holding imgUrl.
        if (list == null || list.isEmpty()) {
            list = listOf(nativeAdData.imgUrl)
        }
        return list
    }

    override fun getButtonText(): String {
        AdLogger.log(getAppName() + " appStatus " + nativeAdData.appStatus)
        if (!nativeAdData.isAppAd) {
            return AdContextHolder.getApplicationContext().resources.getString(R.string.btn_text_browse)
        } else {
            // For app ads, an installed package always shows the open text, whatever appStatus
            // says.
            if (DeepLinkUtils.isAppInstalled(getAppPackageName())) {
                return AdContextHolder.getApplicationContext().resources.getString(R.string.btn_text_open)
            } else {
                // Each status code maps to one string, and 4 shows the reported progress, so
                // progress 37 gives "37%"; any other code falls back to the browse text.
                when (nativeAdData.appStatus) {
                    0 -> return AdContextHolder.getApplicationContext().resources.getString(R.string.btn_text_download)
                    1 -> return AdContextHolder.getApplicationContext().resources.getString(R.string.btn_text_open)
                    2 -> return AdContextHolder.getApplicationContext().resources.getString(R.string.btn_text_update)
                    4 -> return nativeAdData.progress.toString() + "%"
                    8 -> return AdContextHolder.getApplicationContext().resources.getString(R.string.btn_text_complete)
                    16 -> return AdContextHolder.getApplicationContext().resources.getString(R.string.btn_text_error)
                    32 -> return AdContextHolder.getApplicationContext().resources.getString(R.string.btn_text_continue)
                    else -> return AdContextHolder.getApplicationContext().resources.getString(R.string.btn_text_browse)
                }
            }
        }
    }

    override fun isAppAd(): Boolean {
        return nativeAdData.isAppAd
    }

    override fun getPatternType(): String? {
        // Status 2 maps to "3", statuses 1, 3 and 4 map to "1", and anything else gives null.
        when (nativeAdData.adPatternType) {
            1 -> return "1"
            2 -> return "3"
            3, 4 -> return "1"
            else -> return null
        }
    }

    override fun getPictureWidth(): Int {
        return nativeAdData.pictureWidth
    }

    override fun getPictureHeight(): Int {
        return nativeAdData.pictureHeight
    }

    override fun getAppInfo(): AppInfo? {
        if (appInfo != null) {
            return appInfo
        }

        // optString yields an empty string and optInt yields 0 for missing keys, so a missing
        // appLandingPage means not a landing page.
        if (nativeAdData.isAppAd) {
            val appInfoJson: JSONObject? = getAppInfoJson()
            if (appInfoJson != null) {
                if (SdkConfig.isDebug) {
                    AdLogger.log("[GdtNativeAd|getAppInfoData] AppInfoJson = $appInfoJson")
                }
                val packageName = appInfoJson.optString("packageName")
                val appName = appInfoJson.optString("appName")
                val iconUrl = appInfoJson.optString("iconUrl")
                val landingPage = appInfoJson.optInt("appLandingPage")
                appInfo = AppInfo(packageName, appName, iconUrl, landingPage)
            }
        }
        return appInfo
    }

    /**
     * 从广告数据的字段 c 中解析 AppInfo，转换为 JSON
     */
    private fun getAppInfoJson(): JSONObject? {
        var jsonObject: JSONObject? = null
        // The cast throws if nativeAdData is not a NativeUnifiedADDataAdapter.
        val nativeAdDataAdapter = nativeAdData as NativeUnifiedADDataAdapter
        val field = ReflectUtils.getField<Any?>(nativeAdDataAdapter.adData, "c") as Any?
        if (field != null) {
            // Matches from "AppInfo{" to the first "}"; for example, "AppInfo{packageName='a.b',
            // appLandingPage=1}" becomes "packageName='a.b',appLandingPage=1" once the braces and
            // all spaces, including those inside values, are removed.
            val pattern = Pattern.compile("AppInfo\\{([^}])*\\}")
            val matcher = pattern.matcher(field.toString())
            var appInfoStr: String? = null
            if (matcher.find()) appInfoStr =
                matcher.group().replace("AppInfo", "").replace(" ", "")
            if (!TextUtils.isEmpty(appInfoStr)) {
                appInfoStr = appInfoStr!!.replace("{", "").replace("}", "")
                val appInfoArray = appInfoStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (appInfoArray.isNotEmpty()) {
                    jsonObject = JSONObject()
                    for (str in appInfoArray) {
                        // Quotes are dropped and the pair is split on "=", so "packageName='a.b'"
                        // stores packageName as "a.b"; all values are stored as strings.
                        val obj = str.replace("'", "").split("=".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        // A pair like "key=" loses its empty trailing part and is skipped, and for
                        // a value containing "=" only the text before the second "=" is kept.
                        if (obj.size > 1) {
                            try {
                                jsonObject.put(obj[0], obj[1])
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
        return jsonObject
    }

    override fun getLogoSize(): IntArray {
        // The logo size is 35 by 11 dp, converted to pixels for the device density.
        return intArrayOf(DensityUtils.dip2px(35.0f), DensityUtils.dip2px(11.0f))
    }

    override fun getAdSource(): String {
        return ""
    }

    override fun getAppName(): String? {
        val appName = getAppInfo()?.appName
        // Empty names are returned as null, so callers only have to test for null.
        return if (appName.isNullOrEmpty()) null else appName
    }

    override fun getAppPackageName(): String? {
        val pname = getAppInfo()?.packageName
        return if (pname.isNullOrEmpty()) null else pname
    }

    override fun isLandingPageAd(): Boolean {
        // This is false when the app info is null or when the parsed flag is anything other than
        // 1.
        return getAppInfo()?.landingPage == 1
    }

    override fun getLogoKey(): String {
        return "gdt_ad_logo"
    }
}
