/*
 * Builds one vertical fortune tile from XML attributes: an icon, a single-line title, and
 * optionally a five-star rating bar and a single-line grey subtitle. All attributes are read once
 * in the constructor and the child views are created right away. Which optional rows exist is
 * fixed at construction. The setters only update rows that were created and otherwise do nothing.
 */
package com.belrinex.plugin.weather.homepage.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.common.AdViewUtils;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.plugin.weather.widget.IndicatorRatingBar;

public class CalendarFortuneItemView extends LinearLayout {

  /**
   * Icon size in pixels; when the attributes are absent it defaults to 80 by 48 dp.
   */
  private int iconWidth, iconHeight;
  private Drawable icon;
  private String title;
  /**
   * Defaults to true when the attribute is absent.
   */
  private boolean ratingBarVisible;
  /**
   * Defaults to false when the attribute is absent.
   */
  private boolean subtitleVisible;

  private ImageView iconView;
  private TextView titleView;
  private IndicatorRatingBar ratingBar;
  private TextView subtitleView;

  public CalendarFortuneItemView(Context context) {
    this(context, null);
  }

  public CalendarFortuneItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarFortuneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initAttributes(context, attrs, defStyleAttr);
  }

  private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    // Reading through the theme resolves values that come from defStyleAttr and style attributes,
    // as well as those set directly on the view.
    TypedArray typedArray =
        context.getTheme().obtainStyledAttributes(attrs,
            PluginResources.StyleableRes.CalendarFortuneItemView,
            defStyleAttr, 0);
    // The finally block recycles the TypedArray even if a read throws.
    try {
      icon = typedArray.getDrawable(PluginResources.StyleableRes.CalendarFortuneItemView_icon_src);
      iconWidth =
          typedArray.getDimensionPixelSize(
              PluginResources.StyleableRes.CalendarFortuneItemView_icon_width,
              AdViewUtils.dp2px(context, 80.0F));
      iconHeight =
          typedArray.getDimensionPixelSize(
              PluginResources.StyleableRes.CalendarFortuneItemView_icon_height,
              AdViewUtils.dp2px(context, 48.0F));
      // This is null when unset, which leaves the title empty.
      title = typedArray.getString(PluginResources.StyleableRes.CalendarFortuneItemView_title);
      ratingBarVisible =
          typedArray.getBoolean(
              PluginResources.StyleableRes.CalendarFortuneItemView_rating_bar_visible, true);
      subtitleVisible =
          typedArray.getBoolean(
              PluginResources.StyleableRes.CalendarFortuneItemView_subtitle_visible, false);
    } finally {
      typedArray.recycle();
    }

    // Children stack top to bottom, centered horizontally, and each one after the icon sits 4 dp
    // below the previous one.
    setGravity(Gravity.CENTER_HORIZONTAL);
    setOrientation(VERTICAL);

    iconView = new AppCompatImageView(context);
    iconView.setImageDrawable(icon);
    LayoutParams params = new LayoutParams(iconWidth, iconHeight);
    addView(iconView, params);

    titleView = new AppCompatTextView(context);
    titleView.setMaxLines(1);
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    // With a single argument, setTextSize takes the size in sp.
    titleView.setTextSize(14);
    titleView.setText(title);
    titleView.setTextColor(ContextCompat.getColor(context, PluginResources.ColorRes.black_2b2f37));
    params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.topMargin = AdViewUtils.dp2px(context, 4.0F);
    addView(titleView, params);

    if (ratingBarVisible) {
      ratingBar = new IndicatorRatingBar(context);
      // Caps the bar at five stars.
      ratingBar.setMaxStars(5);
      params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      params.topMargin = AdViewUtils.dp2px(context, 4.0F);
      addView(ratingBar, params);
    }

    if (subtitleVisible) {
      subtitleView = new AppCompatTextView(context);
      subtitleView.setTextSize(14);
      subtitleView.setTextColor(ContextCompat.getColor(context,
          PluginResources.ColorRes.calendar_default_grey_primary));
      subtitleView.setMaxLines(1);
      subtitleView.setEllipsize(TextUtils.TruncateAt.END);
      params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      params.topMargin = AdViewUtils.dp2px(context, 4.0F);
      addView(subtitleView, params);
    }
  }

  /**
   * Has no effect unless subtitle_visible was true, because subtitleView is otherwise null.
   */
  public void setSubTitle(CharSequence subtitle) {
    if (subtitleView != null) {
      subtitleView.setText(subtitle);
    }
  }

  /**
   * Has no effect when rating_bar_visible was false, because ratingBar is then null.
   */
  public void setStars(int stars) {
    if (ratingBar != null) {
      ratingBar.setStars(stars);
    }
  }
}
