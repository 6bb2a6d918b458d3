/*
 * Wraps a plain URL as an ad: the URL becomes the ad info, the provider name gains a "_url"
 * suffix, and web view show and click events go to the listener.
 */
package com.sdk.ad.baidu.url

import com.sdk.ad.baidu.data.UrlInfo
import com.sdk.ad.baidu.config.AdConfig
import com.sdk.ad.base.proxy.webview.callback.WebViewCallback

class UrlAd(url: String, config: AdConfig) : UrlAdBase(config) {

    init {
        adInfo = UrlInfo(url)
    }

    override fun getAdProvider(): String {
        return super.getAdProvider() + "_url"
    }

    override fun createCallback(): WebViewCallback {
        return object : WebViewCallback {
            override fun onShow() {
                // The listener must be set before the web view reports events, or this call
                // throws.
                listener!!.onShow(this@UrlAd, getAdId())
            }

            override fun onClick() {
                listener!!.onClick(this@UrlAd, getAdId())
            }
        }
    }

}
