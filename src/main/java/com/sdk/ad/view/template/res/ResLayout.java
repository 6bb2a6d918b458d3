/*
 * Re-exports five layout ids of the generated R class as int constants, each equal to the R.layout
 * of the same name.
 */
package com.sdk.ad.view.template.res;

import com.belrinex.cleanmaster.plugin.clean.R;

/** The native ad layouts (AdViewFactory). */
public final class ResLayout {
    public static final int listitem_ad_small_pic = R.layout.listitem_ad_small_pic;
    public static final int listitem_ad_large_pic = R.layout.listitem_ad_large_pic;
    public static final int listitem_ad_group_pic = R.layout.listitem_ad_group_pic;
    public static final int listitem_ad_large_video = R.layout.listitem_ad_large_video;
    public static final int listitem_ad_vertical_pic = R.layout.listitem_ad_vertical_pic;
}
