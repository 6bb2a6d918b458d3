/*
 * Shows a popup holding a date wheel and two text buttons, and reports the chosen date to a
 * registered listener. initView builds the whole layout once in the constructor and seeds year,
 * month and day with today's date. Each wheel change arrives through onDateChanged and overwrites
 * those three fields. The OK button therefore hands over the latest wheel position, or today if
 * the wheel never moved. Cancel and OK both dismiss the popup, but only OK calls the listener.
 */
package com.belrinex.plugin.weather.homepage.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetro.common.AdViewUtils;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.qihoo.summer.feedback.listener.DatePickerListener;
import com.qihoo.summer.widgets.DatePickerView;

import java.util.Calendar;

class CalendarDatePickerDialog extends PopupWindow implements DatePickerListener {

  /**
   * Current selection, taken from today in initView and replaced on every onDateChanged call.
   */
  private int year;
  private int month;
  private int day;

  /**
   * Optional; when it is null, OK only dismisses the popup and reports nothing.
   */
  private DateSetListener listener;

  public CalendarDatePickerDialog(Context context) {
    super(context);

    initView(context);
  }

  public void setListener(DateSetListener listener) {
    this.listener = listener;
  }

  private void initView(Context context) {
    LinearLayout rootLayout = new LinearLayout(context);
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.setGravity(Gravity.CENTER);

    DatePickerView datePickerView = new DatePickerView(context, null);
    Calendar calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so adding 1 stores January as 1 and December as 12.
    month = calendar.get(Calendar.MONTH) + 1;
    day = calendar.get(Calendar.DATE);
    datePickerView.setViewTime(calendar);
    // Only the year, month and date fields of the range bounds are set, so both bounds keep the
    // current time of day.
    Calendar startCalendar = Calendar.getInstance();
    startCalendar.set(Calendar.YEAR, 1900);
    startCalendar.set(Calendar.MONTH, 0);
    startCalendar.set(Calendar.DATE, 1);
    Calendar endCalendar = Calendar.getInstance();
    endCalendar.set(Calendar.YEAR, 2100);
    endCalendar.set(Calendar.MONTH, 11);
    endCalendar.set(Calendar.DATE, 31);
    datePickerView.setStartTime(startCalendar);
    datePickerView.setEndTime(endCalendar);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        AdViewUtils.dp2px(context, 168.0F));
    params.topMargin = AdViewUtils.dp2px(context, 12.0F);
    rootLayout.addView(datePickerView, params);
    // Registering this popup as the wheel's listener is what keeps year, month and day in step
    // with the wheel.
    datePickerView.setDatePickerListener(this);

    LinearLayout buttonsLayout = new LinearLayout(context);
    buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.topMargin = AdViewUtils.dp2px(context, 12.0F);
    rootLayout.addView(buttonsLayout, params);

    TextView cancelView = new AppCompatTextView(context);
    cancelView.setTextColor(ContextCompat.getColor(context,
        PluginResources.ColorRes.calendar_default_grey_primary));
    cancelView.setText(PluginResources.StringRes.calendar_date_picker_btn_cancel);
    cancelView.setGravity(Gravity.CENTER);
    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        AdViewUtils.dp2px(context, 60.0F));
    // Both buttons have weight 1 in a horizontal row, so they split the row into two equal halves.
    params.weight = 1.f;
    buttonsLayout.addView(cancelView, params);

    cancelView.setOnClickListener(this::onCancelClick);

    TextView okView = new AppCompatTextView(context);
    okView.setTextColor(ContextCompat.getColor(context, PluginResources.ColorRes.black_2b2f37));
    okView.setText(PluginResources.StringRes.calendar_date_picker_btn_ok);
    okView.setGravity(Gravity.CENTER);
    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        AdViewUtils.dp2px(context, 60.0F));
    params.weight = 1.f;
    buttonsLayout.addView(okView, params);

    okView.setOnClickListener(this::onOkClick);

    setContentView(rootLayout);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    // Together with the non-null background set just above, focusable lets the popup receive key
    // events such as back.
    setFocusable(true);
  }

  private void onCancelClick(View v) {
    dismiss();
  }

  /**
   * The listener is called before dismiss, so it sees the selection while the popup is still
   * showing.
   */
  private void onOkClick(View view) {
    if (listener != null) {
      listener.onDateSet(year, month, day);
    }
    dismiss();
  }

  @Override
  public void onDateChanged(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  /**
   * Implemented by the popup's owner to receive the date when OK is tapped.
   */
  public interface DateSetListener {
    /**
     * 日期设置变化回调
     *
     * @param year 年份
     * @param month 月份
     * @param day 天
     */
    void onDateSet(int year, int month, int day);
  }
}
