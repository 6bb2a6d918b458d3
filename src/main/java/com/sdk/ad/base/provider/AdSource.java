/*
 * Represents one loaded ad that the caller can inspect, render and tear down. It exposes its
 * AdInfo2, builds a view from a layout id, wires click, creative and close views into a container,
 * or shows itself in an activity. It also responds to pause, resume and release. Each default
 * method returns null, so an implementation overrides one only when it has a web view proxy, a sub
 * source, an AdInfo or an extra object to offer.
 */
package com.sdk.ad.base.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.ad.base.listener.AdDismissListener;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.AdRenderParams;

import java.util.List;

public interface AdSource {
     boolean isLoaded();

     AdInfo2 getAdInfo();

     View createView(Context context, int layoutResId);

     void resume();

     void release();

     void unregisterView(View view);

     void pause();

     void setInteractionListener(AdDismissListener adDismissListener);

     void setViewListener(View adRootView, AdRenderParams renderParams);

     boolean showAd(Activity activity);

     void registerInteraction(Activity activity, ViewGroup adContainer, List<View> clickViews,
                              List<View> creativeViews, View closeButton, AdInteractionListener adInteractionListener);

     boolean isClickable();
     default com.sdk.ad.base.proxy.webview.core.WebViewProxy getWebViewProxy() {
         return null;
     }

     default AdSource getSubConfig() {
         return null;
     }

     boolean isExpired();

     /**
      * Despite its name, this returns an AdInfo, and the default returns null.
      */
     default AdInfo getAdListener() {
         return null;
     }

     default Object getExtra() {
         return null;
     }
}
