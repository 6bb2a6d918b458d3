/*
 * Turns ad sources into Android views, picking a builder first from the slot configuration and
 * then from each ad's style code. createAdViews is the entry point. It sends a whole list to one
 * of three places: a single combined card view, a single web template, or one view per source
 * through createAdView, which can skip ads that AdViewCache reports as already showing.
 * createAdView tries the position-type path, then the style path, tags the result with its ad
 * info, and reports a show event after the first layout pass. Style codes 4 to 8 inflate native
 * layouts for a TTNativeAd extra and wire them up through bindAdView, while the other codes use
 * template classes or a registered AdStyleRenderer. Most rendering exceptions are caught and
 * logged, which turns a failed render into a missing view rather than a crash.
 */
package com.sdk.ad.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.cache.AdViewCache;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.util.AdContextHolder;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.AdRenderContext;
import com.sdk.ad.base.provider.AdItem;
import com.sdk.ad.base.provider.AdSource;
import com.sdk.ad.base.proxy.report.AdEventReporter;
import com.sdk.ad.image.AdImageLoader;
import com.sdk.ad.view.template.AdBigImageTemplate2;
import com.sdk.ad.view.template.AdBigImageTemplate3;
import com.sdk.ad.view.template.AdBigImageTemplate5;
import com.sdk.ad.view.template.AdBigImageTemplate6;
import com.sdk.ad.view.template.AdCardTemplate;
import com.sdk.ad.view.template.AdFeedTemplate;
import com.sdk.ad.view.template.AdInterstitialRenderTemplate1;
import com.sdk.ad.view.template.AdItemTemplate;
import com.sdk.ad.view.template.AdViewTemplate1;
import com.sdk.ad.view.template.AdWebviewTemplate;
import com.sdk.ad.view.template.MultipleImgTemplate2;
import com.sdk.ad.view.template.SmallImgTemplate2;
import com.sdk.ad.view.template.VideoTemplate2;
import com.sdk.ad.view.template.VideoTemplate3;
import com.sdk.ad.view.template.VideoTemplate5;
import com.sdk.ad.view.template.res.ResId;
import com.sdk.ad.view.template.res.ResLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description: 广告View工厂
 */
public class AdViewFactory {

    /**
     * Maps a style code to a custom renderer. While this is null, findRenderer returns null and
     * every style falls back to its built-in template.
     */
    private static Map<String, AdStyleRenderer> renderers = null;
    /**
     * Pluggable builder for one style. The style builders use it only when its getCardType equals
     * the config's card type, and a null from createView falls back to the built-in template for
     * that style.
     */
    public interface AdStyleRenderer {
         int getCardType();
         View createView(Context context, AdSource adSource, AdInteractionListener listener);
    }

    /**
     * Returns null, not an empty list, for a null or empty source list. Otherwise it returns a
     * list that may still be empty when every render fails. The flags are checked in a fixed
     * order: combined card first, then web, then duplicate filtering. For example, three sources
     * under an apps-rec config give at most one view.
     */
    public static List<View> createAdViews(Context context, AdSourceConfig config, List<AdSource> adSource, AdInteractionListener listener) {
        // Callers must tell this null apart from the empty list the later branches can return.
        if (adSource == null || adSource.size() <= 0) return null;
        List<View> view = new ArrayList<>();
        // The combined-card branch wins even when the web or filter flags are also set. In that
        // case the whole list becomes a single view and may add nothing if the card type is
        // unsupported.
        if (config.isAppsRec()){
            View adview = createAdViewList(context, config, adSource, listener);
            if (adview != null) {
                view.add(adview);
            }
        } else if (config.isWebiVew()) {
            // Web mode renders only the first source and ignores the rest of the list. The
            // single-source overload always constructs a view, so nothing null is added here.
            view.add(createWebView(context, config, adSource.get(0), listener));
        } else if (config.getFilterDuplication()){
            // Filtering runs only when the cache holds at least one view. With a null or empty
            // cache, every source is rendered unfiltered, exactly as in the plain branch.
            List<View> needFilterViews = AdViewCache.getInstance().getViews();
            if (needFilterViews != null && needFilterViews.size() > 0){
                view.addAll(createFilteredViews(context,config,adSource,listener,needFilterViews));
            } else {
                // The list overload of createWebView renders each source through createAdView, not
                // through the web template, despite its name.
                view.addAll(createWebView(context, config, adSource, listener));
            }
        } else {
            view.addAll(createWebView(context, config, adSource, listener));
        }
        return view;
    }

    /**
     * 创建WebView广告View
     */
    private static View createWebView(Context context, AdSourceConfig config, AdSource adSource, AdInteractionListener listener) {
        return new AdWebviewTemplate(context, config, adSource, listener);
    }
    /**
     * Renders each source on its own and drops nulls, so the result can be shorter than the input.
     * For example, three sources with one unsupported style code give two views.
     */
    private static List<View> createWebView(Context context, AdSourceConfig config, List<AdSource> adSources, AdInteractionListener listener) {
        List<View> view = new ArrayList<>();
        for (int i = 0; i < adSources.size(); i++) {
            View adview = createAdView(context, config, adSources.get(i), listener);
            if (adview != null) {
                view.add(adview);
            }
        }
        return view;
    }

    /**
     * 渲染广告样式
     */
    private static View createAdViewList(Context context, AdSourceConfig config, List<AdSource> adSources, AdInteractionListener listener) {
        // Builds one view from the whole list. Card type 4 picks the card template and 8 the feed
        // template. Any other value throws, and the catch below turns that into a logged null, so
        // createAdViews adds nothing.
        View ret = null;
        try {
            int cardType = config.getCardType();
            switch (cardType) {
                case 4:
                    ret = new AdCardTemplate(context, config, adSources, listener);
                    break;
                case 8:
                    ret = new AdFeedTemplate(context, config, adSources, listener);
                    break;
                default:
                    throw new RuntimeException("不支持的渲染类型");
            }
        } catch (Exception e) {
            AdLogger.log("广告渲染错误!", e);
        }
        return ret;
    }

    /**
     * 渲染广告样式
     */
    public static View createAdView(Context context, AdSourceConfig config, AdSource adSource, AdInteractionListener listener) {
        // ret stays null unless one of the two paths builds a view. An exception partway through
        // returns whatever ret held at the throw.
        View ret = null;
        try {
            int adPosType = config.getAdPosType();
            // The position type is tried first, and the ad's style code is consulted only when
            // this returns null. If this call throws, the exception skips the style path entirely
            // and goes straight to the catch.
            ret = createInterstitialView(context, adPosType, config, adSource,listener);
            if (ret != null && SdkConfig.debugEnabled){
                AdLogger.log("[AdViewFactory|createAdView]AD view create by posType.");
            }
            if (ret == null) {
                // The style code comes from the source's ad info, so a source whose ad info or
                // style is missing cannot reach the style builders.
                String adStyle = adSource.getAdInfo().getStyle();
                ret = createViewByStyle(context, adStyle, config, adSource, listener);
            }
            if(ret != null && SdkConfig.debugEnabled){
                AdLogger.log("[AdViewFactory|createAdView]AD view create by adStyle.");
            }
            if (ret != null) {
                // Tags the view with its ad info under ResId.view_info, the same key
                // createTemplateAdView uses for template views.
                ret.setTag(ResId.view_info, adSource.getAdInfo());
            }
            if (ret != null) {
                final View createdView = ret;
                // The show report waits for the first global layout, so a view that is never
                // attached and laid out reports nothing. The listener removes itself after
                // reporting, so each view sends one show event, not one per relayout.
                ret.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //布局绘制完成后上报广告曝光并移除监听
                        AdEventReporter.report("show", config,1);
                        createdView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } catch (Exception e) {
            // The unsupported-type RuntimeExceptions from the helpers land here along with any
            // other failure, and the method returns normally instead of propagating the error.
            AdLogger.log("广告渲染错误!", e);
        }
        return ret;
    }


    /**
     * 查找自定义的渲染器
     */
    private static AdStyleRenderer findRenderer(String style){
        // A null or empty style returns null before the map is read, so such styles always take
        // the built-in templates.
        if (TextUtils.isEmpty(style)){
            return null;
        }
        if (renderers != null){
            return renderers.get(style);
        }
        return null;
    }

    /**
     * 根据广告位样式创建广告
     */
    private static View createInterstitialView(Context context, int adStyle, AdSourceConfig config, AdSource adSource,AdInteractionListener listener){
        // Only position type 101 is handled here. Any other value returns null, and createAdView
        // then tries the style code. Under 101, only card type 0 is supported. Any other card type
        // throws, and because createAdView catches that, the style path is not tried either.
        View ret = null;
        switch (adStyle){
            case 101:
            {
                int cardtype = config.getCardType();
                switch (cardtype){
                    case 0:{
                        ret = new AdInterstitialRenderTemplate1(context,adSource,listener);
                    }
                    break;
                    default:{
                        throw new RuntimeException("不支持的CardType");
                    }
                }
            }
            break;
        }
                 return ret;
        }

    private static View createViewByStyle(Context context, String adStyle, AdSourceConfig config, AdSource adSource,AdInteractionListener listener) {
        View ret = null;
        // Logs the style code only in debug builds, before any validation.
        if(SdkConfig.debugEnabled){
            AdLogger.log("[AdViewFactory|createAdView]adStyle:" + adStyle);
        }

        // A null or empty style returns null quietly. A non-empty unknown code throws, and
        // createAdView logs that as a rendering error.
        if (adStyle != null && !TextUtils.isEmpty(adStyle)) {
            switch (adStyle) {
                // Codes 0 to 3 go to template builders that receive the config. Codes 4 to 8 go to
                // native-layout builders that return null unless the source's extra is a
                // TTNativeAd.
                case "0": //小图下载
                    ret = createSmallImgView(context,config, adSource, listener);
                    break;
                case "1": //大图banner
                    ret = createBigImgView(context, config, adSource, listener);
                    break;
                case "2": //组图三图 样式
                    ret = createMultiImgView(context, config, adSource, listener);
                    break;
                case "3": //大图单视频
                    ret = createVideoView(context, config, adSource,listener);
                    break;
                case "4": //小图A
                    ret = createSmallPicView(context, adSource, listener);
                    break;
                case "5": //大图A
                    ret = createLargePicView(context, adSource, listener);
                    break;
                case "6": //组图A
                    ret = createGroupPicView(context, adSource, listener);
                    break;
                case "7": //大图视频A
                    ret = createLargeVideoView(context, adSource, listener);
                    break;
                case "8": //竖图A
                    ret = createVerticalPicView(context, adSource, listener);
                    break;
                default:
                    throw new RuntimeException("不支持的渲染类型");
            }
        }
        return ret;
    }

    private static View createVerticalPicView(Context context, AdSource adSource, AdInteractionListener listener) {
        // Any other extra type returns null, which createAdView treats as no view, with nothing
        // logged.
        if (adSource.getExtra() instanceof TTNativeAd) {
            TTNativeAd ad = (TTNativeAd) adSource.getExtra();
            // Inflated with a null parent, so the root's XML layout params are not applied until a
            // caller adds the view to a container.
            View adView = LayoutInflater.from(context).inflate(ResLayout.listitem_ad_vertical_pic, null, false);
            VerticalPicHolder holder = new VerticalPicHolder();
            holder.titleView = (TextView) adView.findViewById(ResId.tv_listitem_ad_title);
            holder.sourceView = (TextView) adView.findViewById(ResId.tv_listitem_ad_source);
            holder.descView = (TextView) adView.findViewById(ResId.tv_listitem_ad_desc);
            holder.mainImage = (ImageView) adView.findViewById(ResId.iv_listitem_image);
            holder.iconView = (ImageView) adView.findViewById(ResId.iv_listitem_icon);
            holder.dislikeView = (ImageView) adView.findViewById(ResId.iv_listitem_dislike);
            holder.actionButton = (Button) adView.findViewById(ResId.btn_listitem_creative);
            holder.logoLayout = (RelativeLayout)adView.findViewById(ResId.tt_ad_logo);
            // The binder uses the same layout and ids the holder looked up above, so the holder
            // and the native ad registration point at the same child views.
            holder.binder = new TTViewBinder.Builder(ResLayout.listitem_ad_vertical_pic)
                    .titleId(ResId.tv_listitem_ad_title)
                    .decriptionTextId(ResId.tv_listitem_ad_desc)
                    .mainImageId(ResId.iv_listitem_image)
                    .iconImageId(ResId.iv_listitem_icon)
                    .callToActionId(ResId.btn_listitem_creative)
                    .sourceId(ResId.tv_listitem_ad_source)
                    .logoLayoutId(ResId.tt_ad_logo)
                    .build();
            // The holder is stored as the view's untagged tag, separate from the keyed
            // ResId.view_info tag that createAdView adds later.
            adView.setTag(holder);
            // Binding runs before the main image load, so title, description, icon and button are
            // set even when the image URL is null.
            bindAdView(context, adSource, adView, holder, ad, holder.binder, listener);
            if (ad.getImageUrl() != null) {
                AdImageLoader.load(context, holder.mainImage, ad.getImageUrl());
            }
            return adView;
        }
        return null;
    }

    private static View createLargeVideoView(Context context, AdSource adSource, AdInteractionListener listener) {
        // Unlike its sibling builders, this one wraps inflation and binding in a try. A failure
        // prints the stack trace and returns null instead of reaching createAdView's handler.
        if (adSource.getExtra() instanceof TTNativeAd) {
            TTNativeAd ad = (TTNativeAd) adSource.getExtra();
            try {
                View adView = LayoutInflater.from(context).inflate(ResLayout.listitem_ad_large_video, null, false);
                LargeVideoHolder holder = new LargeVideoHolder();
                holder.titleView = (TextView) adView.findViewById(ResId.tv_listitem_ad_title);
                holder.descView = (TextView) adView.findViewById(ResId.tv_listitem_ad_desc);
                holder.sourceView = (TextView) adView.findViewById(ResId.tv_listitem_ad_source);
                // This FrameLayout is the view whose id is passed to mediaViewIdId below, so the
                // binder's media slot and the holder refer to the same container.
                holder.videoContainer = (FrameLayout) adView.findViewById(ResId.iv_listitem_video);
                holder.iconView = (ImageView) adView.findViewById(ResId.iv_listitem_icon);
                holder.dislikeView = (ImageView) adView.findViewById(ResId.iv_listitem_dislike);
                holder.actionButton = (Button) adView.findViewById(ResId.btn_listitem_creative);
                holder.logoLayout = (RelativeLayout)adView.findViewById(ResId.tt_ad_logo);

                holder.binder = new TTViewBinder.Builder(ResLayout.listitem_ad_large_video)
                        .titleId(ResId.tv_listitem_ad_title)
                        .sourceId(ResId.tv_listitem_ad_source)
                        .decriptionTextId(ResId.tv_listitem_ad_desc)
                        .mediaViewIdId(ResId.iv_listitem_video)
                        .callToActionId(ResId.btn_listitem_creative)
                        .logoLayoutId(ResId.tt_ad_logo)
                        .iconImageId(ResId.iv_listitem_icon).build();

                // video ad callback
                ad.setTTVideoListener(new TTVideoListener() {
                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoResume() {

                    }
                });
                // No image is loaded for this style. bindAdView lists the video container as a
                // creative view instead of a main image.
                bindAdView(context, adSource, adView, holder, ad, holder.binder, listener);
                return adView;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private static View createGroupPicView(Context context, AdSource adSource, AdInteractionListener listener) {
        if (adSource.getExtra() instanceof TTNativeAd) {
            TTNativeAd ad = (TTNativeAd) adSource.getExtra();
            // Same shape as the single-image builders, but with three image slots.
            View adView = LayoutInflater.from(context).inflate(ResLayout.listitem_ad_group_pic, null, false);
            GroupPicHolder holder = new GroupPicHolder();
            holder.titleView = (TextView) adView.findViewById(ResId.tv_listitem_ad_title);
            holder.sourceView = (TextView) adView.findViewById(ResId.tv_listitem_ad_source);
            holder.descView = (TextView) adView.findViewById(ResId.tv_listitem_ad_desc);
            holder.image1 = (ImageView) adView.findViewById(ResId.iv_listitem_image1);
            holder.image2 = (ImageView) adView.findViewById(ResId.iv_listitem_image2);
            holder.image3 = (ImageView) adView.findViewById(ResId.iv_listitem_image3);
            holder.iconView = (ImageView) adView.findViewById(ResId.iv_listitem_icon);
            holder.dislikeView = (ImageView) adView.findViewById(ResId.iv_listitem_dislike);
            holder.actionButton = (Button) adView.findViewById(ResId.btn_listitem_creative);
            holder.logoLayout = (RelativeLayout)adView.findViewById(ResId.tt_ad_logo);
            // Only the first of the three image views goes to the binder as the main image. The
            // second and third are filled manually below.
            holder.binder = new TTViewBinder.Builder(ResLayout.listitem_ad_group_pic)
                    .titleId(ResId.tv_listitem_ad_title)
                    .decriptionTextId(ResId.tv_listitem_ad_desc)
                    .sourceId(ResId.tv_listitem_ad_source)
                    .mainImageId(ResId.iv_listitem_image1)
                    .logoLayoutId(ResId.tt_ad_logo)
                    .callToActionId(ResId.btn_listitem_creative)
                    .iconImageId(ResId.iv_listitem_icon)
                    .build();
            // The holder becomes the view's untagged tag, as in the vertical builder.
            adView.setTag(holder);
            bindAdView(context, adSource, adView, holder, ad, holder.binder, listener);
            // The images load only when the list has at least three entries. With two entries none
            // of them load. Within the first three, each null URL is skipped on its own, so for
            // example a null second entry still loads the first and third.
            if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                String image1 = ad.getImageList().get(0);
                String image2 = ad.getImageList().get(1);
                String image3 = ad.getImageList().get(2);
                if (image1 != null) {
                    AdImageLoader.load(context, holder.image1, image1);
                }

                if (image2 != null) {
                    AdImageLoader.load(context, holder.image2, image2);
                }

                if (image3 != null) {
                    AdImageLoader.load(context, holder.image3, image3);
                }
            }
            return adView;
        }
        return null;
    }

    private static View createSmallPicView(Context context, AdSource adSource, AdInteractionListener listener) {
        if (adSource.getExtra() instanceof TTNativeAd) {
            TTNativeAd ad = (TTNativeAd) adSource.getExtra();
            // Inflates the small-picture layout. The holder here does not look up the logo layout,
            // although the binder below still names its id.
            View adView = LayoutInflater.from(context).inflate(ResLayout.listitem_ad_small_pic, null, false);
            SmallPicHolder holder = new SmallPicHolder();
            holder.titleView = (TextView) adView.findViewById(ResId.tv_listitem_ad_title);
            holder.sourceView = (TextView) adView.findViewById(ResId.tv_listitem_ad_source);
            holder.descView = (TextView) adView.findViewById(ResId.tv_listitem_ad_desc);
            holder.mainImage = (ImageView) adView.findViewById(ResId.iv_listitem_image);
            holder.iconView = (ImageView) adView.findViewById(ResId.iv_listitem_icon);
            holder.dislikeView = (ImageView) adView.findViewById(ResId.iv_listitem_dislike);
            holder.actionButton = (Button) adView.findViewById(ResId.btn_listitem_creative);

            holder.binder = new TTViewBinder.Builder(ResLayout.listitem_ad_small_pic)
                    .titleId(ResId.tv_listitem_ad_title)
                    .sourceId(ResId.tv_listitem_ad_source)
                    .decriptionTextId(ResId.tv_listitem_ad_desc)
                    .mainImageId(ResId.iv_listitem_image)
                    .logoLayoutId(ResId.tt_ad_logo)
                    .callToActionId(ResId.btn_listitem_creative)
                    .iconImageId(ResId.iv_listitem_icon).build();
            // Bind first, then load the main image only when its URL is non-null, as in the other
            // single-image builders.
            bindAdView(context, adSource, adView, holder, ad, holder.binder, listener);
            if (ad.getImageUrl() != null) {
                AdImageLoader.load(context, holder.mainImage, ad.getImageUrl());
            }
            return adView;
        }
        return null;
    }


    private static View createLargePicView(Context context, AdSource adSource, AdInteractionListener listener) {
        if (adSource.getExtra() instanceof TTNativeAd) {
            TTNativeAd ad = (TTNativeAd) adSource.getExtra();
            // Same steps as the small-picture builder, plus a logo layout lookup. This view does
            // not get the holder as a tag.
            View adView = LayoutInflater.from(context).inflate(ResLayout.listitem_ad_large_pic, null, false);
            LargePicHolder holder = new LargePicHolder();
            holder.titleView = (TextView) adView.findViewById(ResId.tv_listitem_ad_title);
            holder.descView = (TextView) adView.findViewById(ResId.tv_listitem_ad_desc);
            holder.sourceView = (TextView) adView.findViewById(ResId.tv_listitem_ad_source);
            holder.mainImage = (ImageView) adView.findViewById(ResId.iv_listitem_image);
            holder.iconView = (ImageView) adView.findViewById(ResId.iv_listitem_icon);
            holder.dislikeView = (ImageView) adView.findViewById(ResId.iv_listitem_dislike);
            holder.actionButton = (Button) adView.findViewById(ResId.btn_listitem_creative);
            holder.logoLayout = (RelativeLayout) adView.findViewById(ResId.tt_ad_logo);

            holder.binder = new TTViewBinder.Builder(ResLayout.listitem_ad_large_pic)
                    .titleId(ResId.tv_listitem_ad_title)
                    .decriptionTextId(ResId.tv_listitem_ad_desc)
                    .sourceId(ResId.tv_listitem_ad_source)
                    .mainImageId(ResId.iv_listitem_image)
                    .callToActionId(ResId.btn_listitem_creative)
                    .logoLayoutId(ResId.tt_ad_logo)
                    .iconImageId(ResId.iv_listitem_icon).build();
            // Binding sets text, icon and button before the main image is requested.
            bindAdView(context, adSource, adView, holder, ad, holder.binder, listener);
            if (ad.getImageUrl() != null) {
                AdImageLoader.load(context, holder.mainImage, ad.getImageUrl());
            }
            return adView;

        }
        return null;
    }

    /**
     * Shared child-view references for the native layouts. bindAdView reads title, description,
     * source, icon and action button from here, and the subclass type decides which extra views
     * become creative views.
     */
    private static class AdViewHolder {
        TextView titleView;

        TextView descView;

        TextView sourceView;

        ImageView iconView;

        ImageView dislikeView;

        Button actionButton;

        RelativeLayout logoLayout;

        /**
         * Also passed to bindAdView as its own argument, where that argument, not this field, is
         * the one handed to registerView.
         */
        TTViewBinder binder;
    }

    /**
     * Subclasses differ only in their extra media views. Which subclass is used matters, because
     * bindAdView branches on it with instanceof.
     */
    private static class SmallPicHolder extends AdViewHolder {
        ImageView mainImage;
    }

    private static class VerticalPicHolder extends AdViewHolder {
        ImageView mainImage;
    }

    private static class LargePicHolder extends AdViewHolder {
        ImageView mainImage;
    }

    private static class LargeVideoHolder extends AdViewHolder {
        FrameLayout videoContainer;
    }

    /**
     * Three image slots, matching the three ids in the group layout. Only image1 is known to the
     * binder.
     */
    private static class GroupPicHolder extends AdViewHolder {
        ImageView image1;
        ImageView image2;
        ImageView image3;
    }


    private static void bindAdView(Context context, AdSource adSource, View convertView, AdViewHolder holder, TTNativeAd ad, TTViewBinder binder, AdInteractionListener listener) {
        // With a non-Activity context, such as an application context, the source-level
        // interaction registration is skipped, but the native ad's registerView below still runs.
        // The dislike view is looked up by id from the inflated row.
        if (context instanceof Activity) {
            adSource.registerInteraction((Activity) context, (ViewGroup) convertView, null, null, convertView.findViewById(ResId.iv_listitem_dislike), listener);
        }

        // Two roles: creative views are the whole row plus its text, icon and media views, while
        // the click list holds only the action button.
        List<View> clickViewList = new ArrayList<>();
        List<View> creativeViewList = new ArrayList<>();
        //设置可点击的View
        creativeViewList.add(convertView);
        creativeViewList.add(holder.sourceView);
        creativeViewList.add(holder.titleView);
        creativeViewList.add(holder.descView);
        creativeViewList.add(holder.iconView);
        // The instanceof chain adds each subtype's media views. A holder of the base type alone
        // would add none. The group holder adds all three image views even though the binder knows
        // only the first.
        if (holder instanceof LargePicHolder) {
            creativeViewList.add(((LargePicHolder) holder).mainImage);
        } else if (holder instanceof SmallPicHolder) {
            creativeViewList.add(((SmallPicHolder) holder).mainImage);
        } else if (holder instanceof VerticalPicHolder) {
            creativeViewList.add(((VerticalPicHolder) holder).mainImage);
        } else if (holder instanceof LargeVideoHolder) {
            creativeViewList.add(((LargeVideoHolder) holder).videoContainer);
        } else if (holder instanceof GroupPicHolder) {
            GroupPicHolder groupPicHolder = ((GroupPicHolder) holder);
            creativeViewList.add(groupPicHolder.image1);
            creativeViewList.add(groupPicHolder.image2);
            creativeViewList.add(groupPicHolder.image3);
        }
        clickViewList.add(holder.actionButton);
        //注册视图容器
        ad.registerView((ViewGroup) convertView, creativeViewList, clickViewList, binder);
        holder.titleView.setText(ad.getTitle());
        holder.descView.setText(ad.getDescription());
        // A null or empty source string shows a fixed fallback label instead of a blank field.
        holder.sourceView.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());
        String iconUrl = ad.getIconUrl();
        // The icon loads only for a non-null URL. An empty string is still passed to the loader.
        if (iconUrl != null) {
            AdImageLoader.load(context, holder.iconView, iconUrl);
        }
        Button button = holder.actionButton;
        // The interaction type sets the button. Type 4 shows the ad's action text or a fixed
        // fallback, type 5 a fixed label, and types 2 and 3 the action text or another fallback.
        // Any other value hides the button with GONE, so it takes no layout space.
        switch (ad.getInteractionType()) {
            case 4:
                button.setVisibility(View.VISIBLE);
                button.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                break;
            case 5:
                button.setVisibility(View.VISIBLE);
                button.setText("立即拨打");
                break;
            case 2:
            case 3:
                button.setVisibility(View.VISIBLE);
                button.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            default:
                button.setVisibility(View.GONE);
        }
    }

    public static View createTemplateAdView(Context context, AdSourceConfig adSourceConfig, AdItem adItem, AdRenderContext renderContext){
        View ret = null;
        // Reads the style before the try, so an exception thrown while fetching it is not caught
        // here.
        String adStyle = adItem.getAdInfo().getStyle();
        if(SdkConfig.debugEnabled){
            AdLogger.log("[AdViewFactory|createAdView]adStyle:" + adStyle);
        }
        // Only style "1" is rendered. Any other non-empty style throws and is logged, giving null.
        // A null or empty style returns null without logging an error.
        if (adStyle != null && !TextUtils.isEmpty(adStyle)){
            try {
                switch (adStyle) {
                    case "1": {
                        ret = createTemplateView(context, adSourceConfig, adItem,renderContext);
                    }
                    break;
                    default:
                        throw new RuntimeException("不支持的渲染类型");
                }
                // Template views get the same ResId.view_info tag as views from createAdView, but
                // no show-report layout listener is attached here.
                if (ret != null){
                    ret.setTag(ResId.view_info, adItem.getAdInfo());
                }
            } catch (Exception e){
                AdLogger.log("广告渲染错误!", e);
            }

        }
        return ret;
    }

    private static View createTemplateView(Context context, AdSourceConfig adSourceConfig, AdItem adItem, AdRenderContext renderContext){
        // Builds the item template on the context from AdContextHolder rather than the one passed
        // in, and ignores the config argument.
        return new AdItemTemplate(AdContextHolder.getContext(),adItem,renderContext);
    }

    /**
     * 创建小图下载广告View
     */
    private static View createSmallImgView(Context context, AdSourceConfig adSourceConfig, AdSource adSource, AdInteractionListener listener) {
        // A null source returns null. Otherwise a view is always produced, because the template
        // fallback below cannot be skipped.
        if (adSource == null) return null;
        AdStyleRenderer renderer = findRenderer(adSource.getAdInfo().getStyle());
        View view = null;
        // A custom renderer is used only when one is registered for this style and its card type
        // equals the config's. For example, a renderer reporting card type 3 is bypassed for a
        // config with card type 2.
        if (renderer != null && renderer.getCardType() == adSourceConfig.getCardType()){
            view = renderer.createView(context, adSource, listener);
        }
        // A missing, mismatched or null-returning renderer all fall back to SmallImgTemplate2.
        if (view == null){
            view = new SmallImgTemplate2(context, adSource, listener);
        }
        return view;
    }

    /**
     * 创建大图广告View
     */
    private static View createBigImgView(Context context, AdSourceConfig adSourceConfig, AdSource adSource, AdInteractionListener listener) {
        if (adSource == null) return null;
        AdStyleRenderer renderer = findRenderer(adSource.getAdInfo().getStyle());
        View view = null;
        // Same renderer gate as the small-image builder. The config's card type then picks the
        // fallback template.
        if (renderer != null && renderer.getCardType() == adSourceConfig.getCardType()){
            view = renderer.createView(context, adSource, listener);
        }
        if (view == null){
            // Card types 2, 3, 5 and 6 pick dedicated templates. Any other value, for example 0 or
            // 4, uses AdViewTemplate1.
            switch (adSourceConfig.getCardType()) {
                case 2:
                    view = new AdBigImageTemplate2(context, adSource, listener);
                    break;
                case 3:
                    view = new AdBigImageTemplate3(context, adSource, listener);
                    break;
                case 5:
                    view = new AdBigImageTemplate5(context, adSource, listener);
                    break;
                case 6:
                    view = new AdBigImageTemplate6(context, adSource, listener);
                    break;
                default:
                    if (view == null) {
                        view = new AdViewTemplate1(context, adSource, listener);
                    }
                    break;
            }
        }
        return view;

    }

    /**
     * 创建视频广告View
     */
    private static View createVideoView(Context context, AdSourceConfig adSourceConfig, AdSource adSource, AdInteractionListener listener) {
        View view = null;
        // Unlike the sibling builders, this one reads the ad info without first checking the
        // source for null.
        AdStyleRenderer renderer = findRenderer(adSource.getAdInfo().getStyle());
        if (renderer != null && renderer.getCardType() == adSourceConfig.getCardType()){
            view = renderer.createView(context, adSource, listener);
        }
        if (view == null){
            // Card types 3 and 5 pick dedicated templates. Every other card type, including 2,
            // uses VideoTemplate2.
            switch (adSourceConfig.getCardType()) {
                case 3:
                    view = new VideoTemplate3(context, adSource, listener);
                    break;
                case 5:
                    view = new VideoTemplate5(context, adSource, listener);
                    break;
                default:
                    view = new VideoTemplate2(context, adSource, listener);
            }
        }
        return view;

    }

    /**
     * 创建组图广告View
     */
    private static View createMultiImgView(Context context, AdSourceConfig adSourceConfig, AdSource adSource, AdInteractionListener listener) {
        if (adSource == null) return null;
        // Same renderer gate as the other style builders. The fallback here ignores card type and
        // is always MultipleImgTemplate2.
        AdStyleRenderer renderer = findRenderer(adSource.getAdInfo().getStyle());
        View view = null;
        if (renderer != null && renderer.getCardType() == adSourceConfig.getCardType()){
            view = renderer.createView(context, adSource, listener);
        }
        if (view == null){
            view = new MultipleImgTemplate2(context, adSource, listener);
        }
        return view;

    }

    /**
     * 过滤重复广告
     */
    private static List<View> createFilteredViews(Context context, AdSourceConfig config, List<AdSource> adSources, AdInteractionListener listener, List<View> needFilterViews){
        // Sources that are null or have no ad info are dropped silently. Each remaining source is
        // checked against every cached view using the config's buffer duration, and the first hit
        // marks it as a duplicate. For example, with sources A, B and C where B matches a cached
        // view, only A and C are rendered, and fewer if createAdView returns null.
        List<View> ret = new ArrayList<>();
        for (int i = 0; i < adSources.size(); i++){
            AdSource source = adSources.get(i);
            if (source != null && source.getAdInfo() != null){
                boolean duplicated = false;
                for (View needFilterView : needFilterViews){
                    // One isViewShowing call per cached view, so the work grows with the number of
                    // sources times the number of cached views.
                    boolean result = AdViewCache.getInstance().isViewShowing(needFilterView, source.getAdInfo(), config.getBufferDuration());
                    //result--> 是重复广告去掉
                    if (result){
                        duplicated = true;
                        // Stops at the first cached view that matches, since one hit is enough to
                        // skip the source.
                        break;
                    }
                }
                if (!duplicated){
                    // Non-duplicates go through the full createAdView path, so they get the
                    // view_info tag and the one-time show report like unfiltered views.
                    View adview = createAdView(context, config, adSources.get(i), listener);
                    if (adview != null) {
                        ret.add(adview);
                    }
                }
            }
        }
        return ret;
    }

}
