package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdDislike;
import com.bytedance.msdk.api.TTDislikeCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a GroMore native ad: one plain picture ad made from its request (title from the
 * slot's code, text from its size, a placeholder picture). Style type 1 asks for an SDK-rendered
 * (express) ad. A registered view reports its show when it is attached to a window and a click on
 * any of its registered views.
 */
public class TTNativeAd {
    private final Context context;
    /** The picture every stand-in ad shows: the app's placeholder drawable ad_placeholder. */
    private final String image;
    private final String codeId;
    private final AdSlot slot;
    private TTNativeAdListener listener;
    private View expressView;

    public TTNativeAd(Context context, String codeId, AdSlot slot) {
        this.context = context;
        this.codeId = codeId;
        this.slot = slot;
        image = "android.resource://" + context.getPackageName() + "/drawable/ad_placeholder";
    }

    public String getTitle() {
        return ("Stand-in ad " + codeId).trim();
    }

    public String getDescription() {
        return "A " + slot.getImgAcceptedWidth() + "x" + slot.getImgAcceptedHeight() + " ad of the stand-in network";
    }

    public String getSource() {
        return "Stand-in network";
    }

    public String getIconUrl() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public List<String> getImageList() {
        return Collections.singletonList(image);
    }

    /** 3: one large picture. */
    public int getAdImageMode() {
        return 3;
    }

    /** 3: opens a landing page. */
    public int getInteractionType() {
        return 3;
    }

    public String getActionText() {
        return null;
    }

    public int getImageWidth() {
        return slot.getImgAcceptedWidth();
    }

    public int getImageHeight() {
        return slot.getImgAcceptedHeight();
    }

    public boolean isExpressAd() {
        return slot.getAdStyleType() == 1;
    }

    public boolean hasDislike() {
        return true;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
    }

    public void setTTNativeAdListener(TTNativeAdListener listener) {
        this.listener = listener;
    }

    public void setTTVideoListener(TTVideoListener listener) {
    }

    /** Express ads: draws the ad's view and reports it at its full width. */
    public void render() {
        TextView view = new TextView(context);
        view.setText(getTitle());
        expressView = view;
        registerView(null, Collections.<View>singletonList(view), null, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof TTNativeExpressAdListener) {
                    ((TTNativeExpressAdListener) listener).onRenderSuccess(expressView, -1, -2);
                }
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, TTViewBinder binder) {
        List<View> views = new ArrayList<>();
        if (clickViews != null) views.addAll(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onAdClick();
                    }
                });
            }
        }
        final View shown = container != null ? container : views.get(0);
        shown.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
