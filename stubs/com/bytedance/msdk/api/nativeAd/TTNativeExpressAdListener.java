package com.bytedance.msdk.api.nativeAd;

import android.view.View;

/** Stand-in for GroMore's express (SDK-rendered) ad events. */
public interface TTNativeExpressAdListener extends TTNativeAdListener {
    void onRenderFail(View view, String message, int code);

    void onRenderSuccess(View view, float width, float height);
}
