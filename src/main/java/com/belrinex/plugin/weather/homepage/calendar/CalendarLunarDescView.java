/*
 * Shows lunar details for one day: two date lines and two wrapping lists of short entries, yi and
 * ji, each beside its own icon. bindInfo may be called repeatedly. Each call clears both lists
 * before filling them from comma-separated strings. A null or empty list string hides its icon
 * with INVISIBLE, which keeps the icon's space so the layout does not shift.
 */
package com.belrinex.plugin.weather.homepage.calendar;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.plugin.weather.model.calendar.CalendarInfo;
import com.belrinex.plugin.weather.widget.FlowLayout;

public class CalendarLunarDescView extends ConstraintLayout {
  private TextView dateText;
  private TextView subDateText;

  private ImageView jiIcon, yiIcon;

  private FlowLayout yiLayout;
  private FlowLayout jiLayout;

  public CalendarLunarDescView(Context context) {
    this(context, null);
  }

  public CalendarLunarDescView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarLunarDescView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);
  }

  private void initView(Context context) {
    inflate(context, PluginResources.LayoutRes.view_calenadar_lunar_desc, this);

    dateText = findViewById(PluginResources.IdRes.date);
    subDateText = findViewById(PluginResources.IdRes.sub_date);
    yiLayout = findViewById(PluginResources.IdRes.yi_desc_layout);
    jiLayout = findViewById(PluginResources.IdRes.ji_desc_layout);
    yiIcon = findViewById(PluginResources.IdRes.ic_yi);
    jiIcon = findViewById(PluginResources.IdRes.ic_ji);
  }

  public void bindInfo(CalendarInfo.LunarInfo info) {
    String date = info.getDate();
    String subDate = info.getSubDate();
    String yi = info.getYi();
    String ji = info.getJi();

    dateText.setText(date);
    subDateText.setText(subDate);

    // Clearing first keeps repeated binds from stacking up old entries.
    yiLayout.removeAllViews();
    jiLayout.removeAllViews();

    if (!TextUtils.isEmpty(yi)) {
      // Each comma-separated piece becomes one view in order, so a value "a,b,c" yields three
      // entries; String.split drops trailing empty pieces.
      String[] yis = yi.split(",");
      if (yis.length > 0) {
        yiIcon.setVisibility(VISIBLE);
      }
      for (String s : yis) {
        yiLayout.addView(createDescView(getContext(), s, true));
      }
    } else {
      yiIcon.setVisibility(INVISIBLE);
    }

    if (!TextUtils.isEmpty(ji)) {
      String[] jis = ji.split(",");
      if (jis.length > 0) {
        jiIcon.setVisibility(VISIBLE);
      }
      for (String s : jis) {
        jiLayout.addView(createDescView(getContext(), s, false));
      }
    } else {
      jiIcon.setVisibility(INVISIBLE);
    }
  }

  /**
   * yi entries use the dark text color and ji entries use the red one; each entry wraps to at most
   * two lines and ends with an ellipsis when longer.
   */
  private TextView createDescView(Context context, String text, boolean yi) {
    TextView textView = new AppCompatTextView(context);
    textView.setMaxLines(2);
    if (yi) {
      textView.setTextColor(ContextCompat.getColor(context, PluginResources.ColorRes.black_2b2f37));
    } else {
      textView.setTextColor(ContextCompat.getColor(context,
          PluginResources.ColorRes.calendar_default_red_primary));
    }
    textView.setTextSize(14);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setText(text);

    return textView;
  }
}
