/*
 * Adapts a TTNativeAd to the AdInfo2 interface, reading each value from the wrapped ad on every
 * call. The action label, download flag and style type are derived from the ad's interaction type
 * and image mode, while the logo values are fixed.
 */
package com.sdk.ad.gro.nativead

import android.text.TextUtils
import com.bytedance.msdk.api.nativeAd.TTNativeAd
import com.sdk.ad.base.model.AppInfo
import com.gardetro.util.DensityUtils
import com.sdk.ad.base.provider.AdInfo2

class TtNativeAdWrapper(private val adData: TTNativeAd) : AdInfo2 {
    override fun getCoverImageUrl(): String {
        // Falls back to the first imageList entry when imageUrl is null or empty, and to an empty
        // string when that list is null or empty.
        val imageUrl = adData.imageUrl
        return if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl
        } else adData.imageList?.firstOrNull() ?: ""
    }

    override fun getTitle(): String {
        return adData.title
    }

    override fun getDescription(): String {
        return adData.description
    }

    override fun getSource(): String {
        return adData.source
    }

    override fun getIconUrl(): String {
        return adData.iconUrl
    }

    override fun getImageList(): List<String> {
        return adData.imageList
    }

    override fun getActionText(): String {
        // Types 2, 3 and 5 give "浏览"; 4 and any other value give "下载". isDownloadAd is true only
        // for 4, so an unlisted type such as 1 shows "下载" but is not a download ad.
        return when (adData.interactionType) {
            2 -> "浏览"
            3 -> "浏览"
            4 -> "下载"
            5 -> "浏览"
            else -> "下载"
        }
    }

    override fun isDownloadAd(): Boolean {
        return adData.interactionType == 4
    }

    // Maps the ad image mode to the style type used for rendering
    override fun getStyleType(): String? {
        // Modes 5 and 15 share "7"; any unlisted mode yields null.
        return when (adData.adImageMode) {
            2 -> {
                "4"
            }
            3 -> {
                "5"
            }
            4 -> {
                "6"
            }
            5, 15 -> {
                "7"
            }
            16 -> {
                "8"
            }
            else -> null
        }
    }

    override fun getImageWidth(): Int {
        return adData.imageWidth
    }

    override fun getImageHeight(): Int {
        return adData.imageHeight
    }

    override fun getAdLogoSize(): IntArray {
        // Both entries are the same 20 passed through DensityUtils.dip2px.
        return intArrayOf(DensityUtils.dip2px(20f), DensityUtils.dip2px(20f))
    }

    override fun getDisplayName(): String? {
        return adData.title
    }

    override fun getAppInfo(): AppInfo? {
        return null
    }

    override fun getAdLogoResName(): String {
        return "tt_ad_logo_small"
    }

    override fun getAdLogoUrl(): String? {
        return null
    }
}
