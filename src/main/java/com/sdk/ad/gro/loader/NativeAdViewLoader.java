/*
 * Turns a loaded list of native ads into feed views that are ready to show, and reports them, or a
 * failure, through a FeedTemplateAdCallback. onAdLoaded sends each ad down one of two paths.
 * Express ads get a container that the SDK fills after render() succeeds. Other ads are dispatched
 * by image mode to a builder that inflates a layout, fills a holder and calls bindAdView.
 * bindAdView registers the click and CTA views with the SDK, sets the texts and icon and wires
 * dislike. Show and click events go to the AdInteractionListener, and the adView field carries the
 * express view between them.
 */
package com.sdk.ad.gro.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdDislike;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.gro.AdResources;
import com.sdk.ad.gro.config.GROAdSourceConfig;
import com.sdk.ad.image.AdImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * feed视图广告
 */
public class NativeAdViewLoader implements TTNativeAdLoadCallback, AdInfo {
    /**
     * Used for inflation, image loading and the screen width. The express dislike path and
     * bindAdView's dislike path both need it to be an Activity.
     */
    private Context context;
    /**
     * May be null, and getCodeId and getSceneId then return null.
     */
    private AdSourceConfig adConfig;
    private FeedTemplateAdCallback loadListener;
    private AdInteractionListener interactionListener;
    /**
     * Set only in an express ad's onAdShow. adListener passes whatever this field holds at the
     * time for the show and click events of non-express ads.
     */
    private View adView;

    public NativeAdViewLoader(Context context, FeedTemplateAdCallback loadListener, AdInteractionListener interactionListener, GROAdSourceConfig adConfig) {
        this.context = context;
        this.loadListener = loadListener;
        this.interactionListener = interactionListener;
        this.adConfig = adConfig;
    }

    @Override
    public void onAdLoaded(List<TTNativeAd> ads) {
        // A null or empty list reports code -2 with "no data" instead of an empty view list.
        if (ads != null && ads.size() > 0) {
            if (loadListener != null) {
                List<View> adViews = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    TTNativeAd ad = ads.get(i);
                    // Express ads are rendered by the SDK into a container, and the rest are built
                    // from local layouts by image mode. Either path can yield null, and that null
                    // is added to adViews as is.
                    if (ad.isExpressAd()) {
                        adViews.add(createExpressView(ad));
                    } else {
                        adViews.add(createView(ad));
                    }
                }
                // The callback gets one entry per ad, in the same order as ads.
                loadListener.onAdLoaded(this, adViews);
            }
        } else {
            if (loadListener != null)
                this.loadListener.onAdFailed(this, -2, "no data");
        }
    }

    @Override
    public void onAdLoadedFial(AdError adError) {
        // Forwards the SDK error code and message unchanged.
        if (this.loadListener != null)
            this.loadListener.onAdFailed(this, adError.code, adError.message);
    }

    @Override
    public String getCodeId() {
        return null == adConfig ? null : adConfig.getCodeId();
    }

    @Override
    public String getSceneId() {
        return null == adConfig ? null : adConfig.getSceneId();
    }


    /**
     * create template ad view
     */
    private View createExpressView(final TTNativeAd ad) {
        try {
            // Inflated without a parent. The express view itself is placed later, in
            // onRenderSuccess, once the SDK reports a size.
            final View view = LayoutInflater.from(context).inflate(AdResources.LayoutRes.listitem_ad_native_express, null, false);
            final FrameLayout expressContainer = view.findViewById(AdResources.IdRes.iv_listitem_express);
            // The cast needs context to be an Activity. Otherwise it throws, and the catch below
            // returns null for this ad.
            if (ad.hasDislike()) {
                ad.setDislikeCallback((Activity) context, new TTDislikeCallback() {

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value) {
                        // After the listener is notified, the whole item is emptied by removing
                        // every child of the inflated root.
                        if (interactionListener != null) {
                            interactionListener.onDislikeSelected(NativeAdViewLoader.this, position, value);
                        }
                        ((ViewGroup) view).removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
            }
            ad.setTTNativeAdListener(new TTNativeExpressAdListener() {

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        // Stores the SDK's express view so that this show event carries it. The
                        // same field is later reported by adListener.
                        adView = ad.getExpressView();
                        interactionListener.onAdShow(NativeAdViewLoader.this, adView);
                    }
                }

                @Override
                public void onAdClick() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(NativeAdViewLoader.this, ad.getExpressView());
                    }
                }

                @Override
                public void onRenderFail(View arg0, String arg1, int arg2) {
                    if (interactionListener != null) {
                        // Passes the int argument before the string argument.
                        interactionListener.onRenderFail(NativeAdViewLoader.this, arg2, arg1);
                    }
                }

                @Override
                public void onRenderSuccess(View arg0, float width, float height) {
                    if (null != expressContainer) {
                        View adView = ad.getExpressView();
                        int w, h;
                        // The values -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT, so
                        // that size pair is passed through unchanged. Any other size is scaled to
                        // the full screen width, keeping the reported aspect ratio. For example,
                        // width 360 and height 240 on a 1080-pixel screen give h = 1080 * 240 /
                        // 360 = 720.
                        if (width == -1 && height == -2) {
                            w = -1;
                            h = -2;
                        } else {
                            w = UIUtils.getScreenWidth(context);
                            h = (int) (w * height / width);
                        }
                        // A view that already has a parent is not added again, because addView
                        // would throw. removeAllViews clears any earlier content first.
                        if (adView != null && adView.getParent() == null) {
                            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(w, h);
                            expressContainer.removeAllViews();
                            expressContainer.addView(adView, fl);
                        }
                    }
                }
            });
            // Video events are accepted but ignored.
            ad.setTTVideoListener(new TTVideoListener() {
                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoError(AdError arg0) {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                }
            });
            // Starts rendering. The view returned here stays empty until onRenderSuccess fills
            // expressContainer.
            ad.render();
            return view;
        } catch (Exception e) {
            // Any failure while building gives null for this one ad instead of aborting the whole
            // list.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据图片模式创建广告视图
     *
     * @param ttNativeAd 原生广告
     * @return View
     */
    public View createView(final TTNativeAd ttNativeAd) {
        View view;
        //获取广告图片模式
        int imageMode = ttNativeAd.getAdImageMode();
        // Mode 2 goes to the small picture builder, 3 to the large picture builder, 4 to the group
        // builder, 16 to the vertical builder, and 5 and 15 to the video builder. Any other mode
        // returns null.
        switch (imageMode) {
            case 2:
                view = createSmallPicView(ttNativeAd);
                break;
            case 3:
                view = createLargePicView(ttNativeAd);
                break;
            case 4:
                view = createGroupPicView(ttNativeAd);
                break;
            case 16:
                view = createVerticalPicView(ttNativeAd);
                break;
            case 5:
            case 15:
                view = createLargeVideoView(ttNativeAd);
                break;
            default:
                return null;
        }
        return view;
    }

    private View createVerticalPicView(TTNativeAd ad) {
        final View view = LayoutInflater.from(context).inflate(AdResources.LayoutRes.listitem_ad_vertical_pic, null, false);
        // 待渲染文本字段
        VerticalPicHolder holder = new VerticalPicHolder();
        holder.titleView = view.findViewById(AdResources.IdRes.tv_listitem_ad_title);
        holder.sourceView = view.findViewById(AdResources.IdRes.tv_listitem_ad_source);
        holder.descriptionView = view.findViewById(AdResources.IdRes.tv_listitem_ad_desc);

        // 待渲染图片字段
        holder.imageView = view.findViewById(AdResources.IdRes.iv_listitem_image);
        holder.iconView = view.findViewById(AdResources.IdRes.iv_listitem_icon);
        holder.dislikeView = view.findViewById(AdResources.IdRes.iv_listitem_dislike);

        // 待渲染CTA字段
        holder.ctaButton = view.findViewById(AdResources.IdRes.btn_listitem_creative);
        holder.logoLayout = view.findViewById(AdResources.IdRes.tt_ad_logo);

        // The binder repeats the same ids that were looked up above, so the SDK knows where each
        // asset sits in this layout.
        holder.binder = new TTViewBinder.Builder(AdResources.LayoutRes.listitem_ad_vertical_pic)
                .titleId(AdResources.IdRes.tv_listitem_ad_title)
                .decriptionTextId(AdResources.IdRes.tv_listitem_ad_desc)
                .mainImageId(AdResources.IdRes.iv_listitem_image)
                .iconImageId(AdResources.IdRes.iv_listitem_icon)
                .callToActionId(AdResources.IdRes.btn_listitem_creative)
                .sourceId(AdResources.IdRes.tv_listitem_ad_source)
                .logoLayoutId(AdResources.IdRes.tt_ad_logo).build();
        // The holder is kept as the view's tag.
        view.setTag(holder);
        bindAdView(view, holder, ad, holder.binder);
        // The main image is loaded after binding, and only when a URL is present.
        if (ad.getImageUrl() != null) {
            AdImageLoader.loadImage(context, holder.imageView, ad.getImageUrl());
        }
        return view;
    }


    /**
     * 大图视频样式
     *
     * @param ad 原生广告
     * @return View
     */
    private View createLargeVideoView(final TTNativeAd ad) {
        try {
            // This builder is wrapped in try, so an exception while inflating or binding yields
            // null.
            final View view = LayoutInflater.from(context).inflate(AdResources.LayoutRes.listitem_ad_large_video, null, false);
            // 待渲染文本字段
            LargeVideoHolder holder = new LargeVideoHolder();
            holder.titleView = view.findViewById(AdResources.IdRes.tv_listitem_ad_title);
            holder.descriptionView = view.findViewById(AdResources.IdRes.tv_listitem_ad_desc);
            holder.sourceView = view.findViewById(AdResources.IdRes.tv_listitem_ad_source);

            // 待渲染图片字段
            holder.videoContainer = view.findViewById(AdResources.IdRes.iv_listitem_video);
            holder.iconView = view.findViewById(AdResources.IdRes.iv_listitem_icon);
            holder.dislikeView = view.findViewById(AdResources.IdRes.iv_listitem_dislike);

            // 待渲染CTA字段
            holder.ctaButton = view.findViewById(AdResources.IdRes.btn_listitem_creative);
            holder.logoLayout = view.findViewById(AdResources.IdRes.tt_ad_logo);

            // A media view id takes the place of a main image id, pointing the SDK at the video
            // container.
            holder.binder = new TTViewBinder.Builder(AdResources.LayoutRes.listitem_ad_large_video)
                    .titleId(AdResources.IdRes.tv_listitem_ad_title)
                    .sourceId(AdResources.IdRes.tv_listitem_ad_source)
                    .decriptionTextId(AdResources.IdRes.tv_listitem_ad_desc)
                    .mediaViewIdId(AdResources.IdRes.iv_listitem_video)
                    .callToActionId(AdResources.IdRes.btn_listitem_creative)
                    .logoLayoutId(AdResources.IdRes.tt_ad_logo)
                    .iconImageId(AdResources.IdRes.iv_listitem_icon).build();
            // Video events are ignored here too. The listener is set before bindAdView registers
            // the views.
            ad.setTTVideoListener(new TTVideoListener() {
                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoError(AdError arg0) {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                }
            });
            bindAdView(view, holder, ad, holder.binder);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 大图样式
     *
     * @param ad 原生广告
     * @return View
     */
    private View createLargePicView(final TTNativeAd ad) {
        final View view = LayoutInflater.from(context).inflate(AdResources.LayoutRes.listitem_ad_large_pic, null, false);
        // 待渲染文本字段
        LargePicHolder holder = new LargePicHolder();
        holder.titleView = view.findViewById(AdResources.IdRes.tv_listitem_ad_title);
        holder.descriptionView = view.findViewById(AdResources.IdRes.tv_listitem_ad_desc);
        holder.sourceView = view.findViewById(AdResources.IdRes.tv_listitem_ad_source);

        // 待渲染图片字段
        holder.imageView = view.findViewById(AdResources.IdRes.iv_listitem_image);
        holder.iconView = view.findViewById(AdResources.IdRes.iv_listitem_icon);
        holder.dislikeView = view.findViewById(AdResources.IdRes.iv_listitem_dislike);

        // 待渲染CTA字段
        holder.ctaButton = view.findViewById(AdResources.IdRes.btn_listitem_creative);
        holder.logoLayout = view.findViewById(AdResources.IdRes.tt_ad_logo);

        // Same ids as the lookups above, including the logo layout and icon.
        holder.binder = new TTViewBinder.Builder(AdResources.LayoutRes.listitem_ad_large_pic)
                .titleId(AdResources.IdRes.tv_listitem_ad_title)
                .decriptionTextId(AdResources.IdRes.tv_listitem_ad_desc)
                .sourceId(AdResources.IdRes.tv_listitem_ad_source)
                .mainImageId(AdResources.IdRes.iv_listitem_image)
                .callToActionId(AdResources.IdRes.btn_listitem_creative)
                .logoLayoutId(AdResources.IdRes.tt_ad_logo)
                .iconImageId(AdResources.IdRes.iv_listitem_icon).build();
        // Binding comes before the main image load, and the image loads only when a URL is
        // present.
        bindAdView(view, holder, ad, holder.binder);
        if (ad.getImageUrl() != null) {
            AdImageLoader.loadImage(context, holder.imageView, ad.getImageUrl());
        }
        return view;
    }


    /**
     * 组图样式
     *
     * @param ad 原生广告
     * @return View
     */
    private View createGroupPicView(final TTNativeAd ad) {
        final View view = LayoutInflater.from(context).inflate(AdResources.LayoutRes.listitem_ad_group_pic, null, false);
        // 待渲染文本字段
        GroupPicHolder holder = new GroupPicHolder();
        holder.titleView = view.findViewById(AdResources.IdRes.tv_listitem_ad_title);
        holder.sourceView = view.findViewById(AdResources.IdRes.tv_listitem_ad_source);
        holder.descriptionView = view.findViewById(AdResources.IdRes.tv_listitem_ad_desc);

        // 待渲染图片字段
        holder.imageView1 = view.findViewById(AdResources.IdRes.iv_listitem_image1);
        holder.imageView2 = view.findViewById(AdResources.IdRes.iv_listitem_image2);
        holder.imageView3 = view.findViewById(AdResources.IdRes.iv_listitem_image3);
        holder.iconView = view.findViewById(AdResources.IdRes.iv_listitem_icon);
        holder.dislikeView = view.findViewById(AdResources.IdRes.iv_listitem_dislike);

        // 待渲染CTA字段
        holder.ctaButton = view.findViewById(AdResources.IdRes.btn_listitem_creative);
        holder.logoLayout = view.findViewById(AdResources.IdRes.tt_ad_logo);

        // Only the first of the three images is named as the main image for the SDK.
        holder.binder = new TTViewBinder.Builder(AdResources.LayoutRes.listitem_ad_group_pic)
                .titleId(AdResources.IdRes.tv_listitem_ad_title)
                .decriptionTextId(AdResources.IdRes.tv_listitem_ad_desc)
                .sourceId(AdResources.IdRes.tv_listitem_ad_source)
                .mainImageId(AdResources.IdRes.iv_listitem_image1)
                .logoLayoutId(AdResources.IdRes.tt_ad_logo)
                .callToActionId(AdResources.IdRes.btn_listitem_creative)
                .iconImageId(AdResources.IdRes.iv_listitem_icon).build();
        view.setTag(holder);
        bindAdView(view, holder, ad, holder.binder);
        // Images load only when at least three URLs exist. Each of the first three is then loaded
        // into its own view if it is non-null, and any extra URLs are ignored.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            String imageUrl1 = ad.getImageList().get(0);
            String imageUrl2 = ad.getImageList().get(1);
            String imageUrl3 = ad.getImageList().get(2);
            if (imageUrl1 != null) {
                AdImageLoader.loadImage(context, holder.imageView1, imageUrl1);
            }
            if (imageUrl2 != null) {
                AdImageLoader.loadImage(context, holder.imageView2, imageUrl2);
            }
            if (imageUrl3 != null) {
                AdImageLoader.loadImage(context, holder.imageView3, imageUrl3);
            }
        }
        return view;
    }

    /**
     * 小图样式
     *
     * @param ad 原生广告
     * @return View
     */
    private View createSmallPicView(final TTNativeAd ad) {
        final View view = LayoutInflater.from(context).inflate(AdResources.LayoutRes.listitem_ad_small_pic, null, false);
        // 待渲染文本字段
        SmallPicHolder holder = new SmallPicHolder();
        holder.titleView = view.findViewById(AdResources.IdRes.tv_listitem_ad_title);
        holder.sourceView = view.findViewById(AdResources.IdRes.tv_listitem_ad_source);
        holder.descriptionView = view.findViewById(AdResources.IdRes.tv_listitem_ad_desc);

        // 待渲染图片字段
        holder.imageView = view.findViewById(AdResources.IdRes.iv_listitem_image);
        holder.iconView = view.findViewById(AdResources.IdRes.iv_listitem_icon);
        holder.dislikeView = view.findViewById(AdResources.IdRes.iv_listitem_dislike);

        // 待渲染CTA字段
        holder.ctaButton = view.findViewById(AdResources.IdRes.btn_listitem_creative);

        // Binder ids follow the lookups above for this layout.
        holder.binder = new TTViewBinder.Builder(AdResources.LayoutRes.listitem_ad_small_pic)
                .titleId(AdResources.IdRes.tv_listitem_ad_title)
                .sourceId(AdResources.IdRes.tv_listitem_ad_source)
                .decriptionTextId(AdResources.IdRes.tv_listitem_ad_desc)
                .mainImageId(AdResources.IdRes.iv_listitem_image)
                .logoLayoutId(AdResources.IdRes.tt_ad_logo)
                .callToActionId(AdResources.IdRes.btn_listitem_creative)
                .iconImageId(AdResources.IdRes.iv_listitem_icon).build();
        // Binding comes before the main image load, as in the other picture builders.
        bindAdView(view, holder, ad, holder.binder);

        if (ad.getImageUrl() != null) {
            AdImageLoader.loadImage(context, holder.imageView, ad.getImageUrl());
        }
        return view;
    }


    /**
     * Shared by every non-express builder. It wires dislike, registers the clickable and CTA views
     * with the SDK, and then fills the texts, icon and CTA label. The holder must come from the
     * same inflated view, because its views are registered and written directly.
     */
    private void bindAdView(View view, BaseHolder holder, TTNativeAd ad, TTViewBinder binder) {
        //根据是否有dislike决定是否显示dislike按钮
        if (ad.hasDislike() && context instanceof Activity) {
            // The dialog is fetched once per view and reused on every click of the dislike button.
            final TTAdDislike dislikeDialog = ad.getDislikeDialog((Activity) context);

            holder.dislikeView.setVisibility(View.VISIBLE);
            holder.dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is set right after the dialog is shown. Its methods do nothing,
                    // so a choice made here neither removes the item nor notifies
                    // interactionListener.
                    dislikeDialog.showDislikeDialog();
                    dislikeDialog.setDislikeCallback(new TTDislikeCallback() {
                        @Override
                        public void onSelected(int i, String s) {
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
            });
        } else {
            // Without dislike support or an Activity context, the button is hidden if the layout
            // has one.
            if (holder.dislikeView != null) {
                holder.dislikeView.setVisibility(View.GONE);
            }
        }

        // Every non-express ad shares the single adListener, so its show and click events report
        // adView rather than this ad's own view.
        ad.setTTNativeAdListener(adListener);
        List<View> clickViews = new ArrayList<>();
        // The root and every text and icon view are click areas. The last entries depend on the
        // holder subtype, and the group layout adds all three images.
        clickViews.add(view);
        clickViews.add(holder.sourceView);
        clickViews.add(holder.titleView);
        clickViews.add(holder.descriptionView);
        clickViews.add(holder.iconView);
        if (holder instanceof LargePicHolder) {
            clickViews.add(((LargePicHolder) holder).imageView);
        } else if (holder instanceof SmallPicHolder) {
            clickViews.add(((SmallPicHolder) holder).imageView);
        } else if (holder instanceof VerticalPicHolder) {
            clickViews.add(((VerticalPicHolder) holder).imageView);
        } else if (holder instanceof LargeVideoHolder) {
            clickViews.add(((LargeVideoHolder) holder).videoContainer);
        } else if (holder instanceof GroupPicHolder) {
            clickViews.add(((GroupPicHolder) holder).imageView1);
            clickViews.add(((GroupPicHolder) holder).imageView2);
            clickViews.add(((GroupPicHolder) holder).imageView3);
        }

        List<View> ctaViews = new ArrayList<>();
        ctaViews.add(holder.ctaButton);
        // The root must be a ViewGroup, and each inflated layout root is cast to one here.
        ad.registerView((ViewGroup) view, clickViews, ctaViews, binder);

        holder.titleView.setText(ad.getTitle());
        holder.descriptionView.setText(ad.getDescription());
        // An empty or null source falls back to a fixed label.
        holder.sourceView.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());
        String iconUrl = ad.getIconUrl();
        if (iconUrl != null) {
            AdImageLoader.loadImage(context, holder.iconView, iconUrl);
        }
        //根据交互类型设置按钮文案
        Button interactionView = holder.ctaButton;
        // Interaction type 4 shows the ad's action text or a download label, 5 a call label, and 2
        // and 3 the action text or a details label. Any other type hides the button.
        switch (ad.getInteractionType()) {
            case 4:
                interactionView.setVisibility(View.VISIBLE);
                interactionView.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                break;
            case 5:
                interactionView.setVisibility(View.VISIBLE);
                interactionView.setText("立即拨打");
                break;
            case 2:
            case 3:
                interactionView.setVisibility(View.VISIBLE);
                interactionView.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            default:
                interactionView.setVisibility(View.GONE);
        }

    }

    /**
     * 非模板广告的展示、点击回调
     */
    private TTNativeAdListener adListener = new TTNativeAdListener() {
        // Created along with the instance, before the constructor body runs, so bindAdView always
        // finds it set. Both events forward to interactionListener with whatever adView currently
        // holds.
        @Override
        public void onAdClick() {
            if (interactionListener != null) {
                interactionListener.onAdClick(NativeAdViewLoader.this, adView);
            }
        }

        @Override
        public void onAdShow() {
            if (interactionListener != null) {
                interactionListener.onAdShow(NativeAdViewLoader.this, adView);
            }
        }
    };

    @Override
    public String getAdProvider() {
        // Constant provider tag reported for every ad from this loader.
        return "gro";
    }


    /**
     * View slots shared by every non-express layout, plus the binder built for them. bindAdView
     * reads these directly, so each builder must fill the ones it uses.
     */
    private static class BaseHolder {
        TextView titleView;
        TextView sourceView;
        TextView descriptionView;
        ImageView iconView;
        Button ctaButton;
        ImageView dislikeView;
        RelativeLayout logoLayout;
        TTViewBinder binder;
    }


    /**
     * Each subclass adds the layout-specific media slot, which bindAdView picks out by type and
     * adds to the click views.
     */
    private static class VerticalPicHolder extends BaseHolder {
        ImageView imageView;
    }

    private static class LargeVideoHolder extends BaseHolder {
        FrameLayout videoContainer;
    }

    private static class SmallPicHolder extends BaseHolder {
        ImageView imageView;
    }

    private static class LargePicHolder extends BaseHolder {
        ImageView imageView;
    }

    /**
     * Three image slots that match the first three URLs of the ad's image list.
     */
    private static class GroupPicHolder extends BaseHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
    }

}
