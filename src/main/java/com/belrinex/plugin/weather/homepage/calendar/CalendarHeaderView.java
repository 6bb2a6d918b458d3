/*
 * Drives the header above the calendar page, which switches between two inflated layouts, states1
 * and states2. Date selections from the CalendarView update both date labels. Taps on today, the
 * date label or the arrow are passed on to the interaction listener. When the footer reports it is
 * fully visible, the header swaps to states2. The back-to-calendar control re-enables the shared
 * scroller, scrolls to the top and swaps back to states1, and it can move the page only after
 * setLockableNestedScrollerView has been called.
 */
package com.belrinex.plugin.weather.homepage.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.plugin.weather.widget.LockableNestedScrollerView;

import java.util.Locale;

public class CalendarHeaderView extends RelativeLayout implements CalendarView.OnCalendarSelectListener,
    CalendarFooterView.VisibilityListener {
  private TextView dateText;
  private TextView fullDateText;
  private ImageView arrowView;

  private ImageView todayView;
  private View backToCalendarView;
  private ViewGroup states1Layout;
  private ViewGroup states2Layout;

  private HeaderInteractionListener listener;
  /**
   * Shared with the footer, which locks it; this view unlocks it again.
   */
  private LockableNestedScrollerView scrollerView;

  /**
   * Last date passed to setDate; in this class it is only used to build the label text.
   */
  private int year;
  private int month;
  private int day;

  public CalendarHeaderView(Context context) {
    this(context, null);
  }

  public CalendarHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);
  }

  private void initView(Context context) {
    inflate(context, PluginResources.LayoutRes.view_calendar_header, this);
    dateText = findViewById(PluginResources.IdRes.header_date);
    fullDateText = findViewById(PluginResources.IdRes.header_date2);
    arrowView = findViewById(PluginResources.IdRes.header_arrow);
    todayView = findViewById(PluginResources.IdRes.header_today);
    backToCalendarView = findViewById(PluginResources.IdRes.header_back_to_calendar);
    states1Layout = findViewById(PluginResources.IdRes.header_view_states1_layout);
    states2Layout = findViewById(PluginResources.IdRes.header_view_states2_layout);

    todayView.setOnClickListener(this::onTodayViewClick);
    backToCalendarView.setOnClickListener(this::onBackToCalendarClick);

    DateClickListener dateClickListener = new DateClickListener();
    dateText.setOnClickListener(dateClickListener);
    // The date label and the arrow share one listener, so a tap on either one reports onDateClick.
    findViewById(PluginResources.IdRes.header_arrow).setOnClickListener(dateClickListener);
  }

  private void onTodayViewClick(View view) {
    if (listener != null) {
      listener.onTodayClick();
    }
  }

  private void onBackToCalendarClick(View view) {
    if (scrollerView != null) {
      scrollerView.setScrollerEnable(true);

      // Undoes the lock the footer applied when it was fully shown, then returns the page to the
      // top.
      scrollerView.smoothScrollTo(0, 0);
    }

    // Style 0 restores states1 even when no scroller has been set.
    setHeaderStyle(0);
    StatsReporter.reportWeatherCalendar("feed_returnToCalendar_click", null);
  }

  public void setLockableNestedScrollerView(LockableNestedScrollerView scrollerView) {
    this.scrollerView = scrollerView;
  }

  @Override
  public void onCalendarSelect(Calendar calendar, boolean fromInit) {
    // Month and day are passed through unchanged, so the shown month follows whatever convention
    // the calendar library's getMonth uses.
    setDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
  }

  @Override
  public void onCalendarOutOfRange(Calendar cal) {

  }

  public void setDate(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;

    // The short label shows year and month and the full label adds the day; numbers are formatted
    // with the default locale.
    dateText.setText(String.format(Locale.getDefault(), "%d年%d月", this.year, this.month));
    fullDateText.setText(String.format(Locale.getDefault(),
        "%d年%d月%d日",
        this.year,
        this.month,
        this.day));
  }

  public void setOnHeaderViewInteractiveListener(HeaderInteractionListener listener) {
    this.listener = listener;
  }

  public void setTodayViewVisible(int visible) {
    todayView.setVisibility(visible);
  }

  @Override public void onVisibilityChanged(View view, Rect visibilityRect) {
    // Uses the same full-visibility test the footer uses before it locks the scroller, so the
    // header swaps style at the moment scrolling stops.
    if (visibilityRect.top == 0 && visibilityRect.height() == view.getHeight()) {
      setHeaderStyle(1);
    }
  }

  /**
   * 0 shows states1, and any other value shows states2.
   */
  private void setHeaderStyle(int style) {
    if (style == 0) {
      states1Layout.setVisibility(VISIBLE);
      states2Layout.setVisibility(GONE);
    } else {
      states1Layout.setVisibility(GONE);
      states2Layout.setVisibility(VISIBLE);
    }
  }

  public interface HeaderInteractionListener {
    void onTodayClick();

    void onDateClick();
  }

  private class DateClickListener implements OnClickListener {

    @Override public void onClick(View v) {
      if (listener != null) {
        listener.onDateClick();
      }
    }
  }
}
