/*
 * Re-exports ids of the generated R class as int constants of this package, each equal to the R.id
 * of the same name, so renaming a resource means changing it here too.
 */
package com.sdk.ad.view.template.res;

import com.belrinex.cleanmaster.plugin.clean.R;

/** The view and tag ids of the native ad layouts (AdViewFactory). */
public final class ResId {
    public static final int view_info = R.id.view_info;
    public static final int tv_listitem_ad_title = R.id.tv_listitem_ad_title;
    public static final int tv_listitem_ad_source = R.id.tv_listitem_ad_source;
    public static final int tv_listitem_ad_desc = R.id.tv_listitem_ad_desc;
    /**
     * One unnumbered image slot and three numbered ones.
     */
    public static final int iv_listitem_image = R.id.iv_listitem_image;
    public static final int iv_listitem_image1 = R.id.iv_listitem_image1;
    public static final int iv_listitem_image2 = R.id.iv_listitem_image2;
    public static final int iv_listitem_image3 = R.id.iv_listitem_image3;
    public static final int iv_listitem_icon = R.id.iv_listitem_icon;
    public static final int iv_listitem_dislike = R.id.iv_listitem_dislike;
    /**
     * The id of the action button.
     */
    public static final int btn_listitem_creative = R.id.btn_listitem_creative;
    public static final int tt_ad_logo = R.id.tt_ad_logo;
    public static final int iv_listitem_video = R.id.iv_listitem_video;
}
