/*
 * Builds each calendar control directly in a bare Activity after PluginStart.start() and drives it
 * through its public methods, its listeners and its child views. The header shows the picked day,
 * reports taps and swaps bars as the feed becomes visible. The lunar description turns its
 * comma-separated lists into labels, and the fortune item builds rows from its attributes. The
 * date picker reports only on OK, and the footer in a lockable scroller loads its feed and then
 * locks scrolling. The zodiac card draws its stars and takes gradient colours. Child positions and
 * ids are read straight from each view's layout.
 */
package com.belrinex.plugin.weather.homepage.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.R;
import com.belrinex.plugin.weather.model.calendar.CalendarInfo;
import com.belrinex.plugin.weather.util.ScidConfig;
import com.belrinex.plugin.weather.widget.IndicatorRatingBar;
import com.belrinex.plugin.weather.widget.LockableNestedScrollerView;
import com.belrinex.plugin.weather.widget.RatingBar;
import com.belrinex.plugin.weather.widget.ZodiacFortuneView;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.qihoo.summer.widgets.DatePickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The calendar controls, each on its own: no page of the app hosts them. */
@RunWith(RobolectricTestRunner.class)
public class CalendarControlsTest {
    private Activity activity;

    @Before
    public void start() {
        PluginStart.start();
        // A plain Activity gives the views a themed context; none of the controls is tied to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsThePickedDayAndSwitchesToItsFeedBarWhenTheFeedIsFullyShown() {
        CalendarHeaderView header = new CalendarHeaderView(activity);
        List<String> clicks = new ArrayList<>();
        header.setOnHeaderViewInteractiveListener(new CalendarHeaderView.HeaderInteractionListener() {
            @Override
            public void onTodayClick() {
                clicks.add("today");
            }

            @Override
            public void onDateClick() {
                clicks.add("date");
            }
        });
        Calendar day = new Calendar();
        day.setYear(2026);
        day.setMonth(5);
        day.setDay(3);
        // Month 5 in this Calendar type is shown as May, so the month is one-based.
        header.onCalendarSelect(day, true);
        assertEquals("2026年5月", text(header, PluginResources.IdRes.header_date));
        assertEquals("2026年5月3日", text(header, PluginResources.IdRes.header_date2));

        header.findViewById(PluginResources.IdRes.header_arrow).performClick();
        header.findViewById(PluginResources.IdRes.header_today).performClick();
        // The taps are recorded in the order made: arrow, then today.
        assertEquals("[date, today]", clicks.toString());

        View feed = new View(activity);
        // The feed is 400 pixels high; a visible rect of 200 shows half of it and keeps the first
        // bar, while the full 400 swaps to the feed bar.
        feed.layout(0, 0, 320, 400);
        header.onVisibilityChanged(feed, new Rect(0, 0, 320, 200));
        assertEquals(View.VISIBLE, header.findViewById(PluginResources.IdRes.header_view_states1_layout).getVisibility());
        header.onVisibilityChanged(feed, new Rect(0, 0, 320, 400));
        assertEquals(View.GONE, header.findViewById(PluginResources.IdRes.header_view_states1_layout).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(PluginResources.IdRes.header_view_states2_layout).getVisibility());

        // The back button returns to the first bar without any visibility change of the feed.
        header.findViewById(PluginResources.IdRes.header_back_to_calendar).performClick();
        assertEquals(View.VISIBLE, header.findViewById(PluginResources.IdRes.header_view_states1_layout).getVisibility());
        assertEquals(View.GONE, header.findViewById(PluginResources.IdRes.header_view_states2_layout).getVisibility());
    }

    @Test
    public void theLunarDescriptionShowsTheDayAndItsGoodDeedsAsLabels() {
        CalendarLunarDescView desc = new CalendarLunarDescView(activity);
        // Parsed from JSON as the server sends it: yi lists two deeds separated by a comma and ji
        // is empty.
        CalendarInfo.LunarInfo info = new Gson().fromJson(
                "{\"date\":\"冬月初七\",\"sub_date\":\"丙午马年\",\"yi\":\"出行,会友\",\"ji\":\"\"}", CalendarInfo.LunarInfo.class);
        desc.bindInfo(info);
        // Bound twice, yet yi still has two labels, so a second bind replaces the earlier labels
        // instead of adding to them.
        desc.bindInfo(info);

        assertEquals("冬月初七", text(desc, PluginResources.IdRes.date));
        assertEquals("丙午马年", text(desc, PluginResources.IdRes.sub_date));
        ViewGroup yi = desc.findViewById(PluginResources.IdRes.yi_desc_layout);
        assertEquals(2, yi.getChildCount());
        assertEquals("会友", ((TextView) yi.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, desc.findViewById(PluginResources.IdRes.ic_yi).getVisibility());
        assertEquals(0, ((ViewGroup) desc.findViewById(PluginResources.IdRes.ji_desc_layout)).getChildCount());
        // With no ji deeds the layout is empty and the icon is INVISIBLE, which still keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, desc.findViewById(PluginResources.IdRes.ic_ji).getVisibility());
    }

    @Test
    public void aFortuneItemShowsTheRowsItsAttributesAskForAndItsStars() {
        // subtitle_visible set to true adds the fourth row; the default item below has three.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "财运")
                .addAttribute(R.attr.subtitle_visible, "true")
                .build();
        CalendarFortuneItemView item = new CalendarFortuneItemView(activity, attrs);
        item.setStars(3);
        item.setSubTitle("宜理财");

        assertEquals(4, item.getChildCount());
        // Child 1 is the title, child 2 the stars and child 3 the subtitle; child 0 is not checked
        // here.
        assertEquals("财运", ((TextView) item.getChildAt(1)).getText().toString());
        IndicatorRatingBar stars = (IndicatorRatingBar) item.getChildAt(2);
        // The bar always has 5 stars; as an indicator it shows the rating and cannot be changed by
        // touch.
        assertEquals(5, stars.getNumStars());
        assertEquals(3f, stars.getRating(), 0f);
        assertTrue(stars.isIndicator());
        assertEquals("宜理财", ((TextView) item.getChildAt(3)).getText().toString());

        // by default: no subtitle row
        assertEquals(3, new CalendarFortuneItemView(activity).getChildCount());
    }

    @Test
    public void theDatePickerHandsOverThePickedDateOnOkOnly() {
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog(activity);
        List<String> picked = new ArrayList<>();
        dialog.setListener((year, month, day) -> picked.add(year + "-" + month + "-" + day));
        LinearLayout root = (LinearLayout) dialog.getContentView();
        // The picker's three wheels are year, month and day in that order; the second child of the
        // root holds the buttons.
        DatePickerView picker = (DatePickerView) root.getChildAt(0);
        turn((NumberPicker) picker.getChildAt(0), 2020);
        turn((NumberPicker) picker.getChildAt(1), 2);
        turn((NumberPicker) picker.getChildAt(2), 29);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);

        // The first button closes without calling the listener; only the second hands the date
        // over, here the leap day 2020-2-29.
        buttons.getChildAt(0).performClick();
        assertEquals(0, picked.size());
        buttons.getChildAt(1).performClick();
        assertEquals("[2020-2-29]", picked.toString());
    }

    private static void turn(NumberPicker wheel, int value) {
        // NumberPicker.setValue does not notify the value-change listener, so the helper calls it
        // itself with the old and new values, as a user's scroll would.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void theFooterLoadsItsFeedWhenItsTopShowsAndLocksTheScrollerOnceItIsFullyShown() {
        LockableNestedScrollerView scroller = new LockableNestedScrollerView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // A 1000-pixel spacer puts the 300-pixel footer at y = 1000 to 1300 inside a 400-pixel
        // scroller.
        content.addView(new View(activity), new LinearLayout.LayoutParams(320, 1000));
        CalendarFooterView footer = new CalendarFooterView(activity);
        content.addView(footer, new LinearLayout.LayoutParams(320, 300));
        scroller.addView(content);
        // The footer reacts to the scroller's scroll changes, which drive both the load and the
        // lock.
        scroller.setOnScrollChangeListener(footer);
        activity.setContentView(scroller, new ViewGroup.LayoutParams(320, 400));
        // Measured and laid out by hand, so scrollTo has real sizes to work with.
        scroller.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 320, 400);
        WebView feed = (WebView) footer.getChildAt(0);

        // At scroll 100 the window is 100 to 500, well above the footer, so nothing loads.
        scroller.scrollTo(0, 100);
        assertNull(shadowOf(feed).getLastLoadedUrl());

        // At scroll 800 the window is 800 to 1200, which shows the footer's top 200 pixels: the
        // feed loads but scrolling still works.
        scroller.scrollTo(0, 800);
        assertEquals(ScidConfig.getDefaultUrl(activity, 2), shadowOf(feed).getLastLoadedUrl());
        assertTrue(touch(scroller));

        // At scroll 1000 the window 1000 to 1400 holds the whole footer: the footer lets its
        // children take focus and the scroller stops consuming touches.
        scroller.scrollTo(0, 1000);
        assertEquals(ViewGroup.FOCUS_BEFORE_DESCENDANTS, footer.getDescendantFocusability());
        assertFalse(touch(scroller));
    }

    private static boolean touch(View view) {
        long now = SystemClock.uptimeMillis();
        // A single press is sent straight to onTouchEvent, so the result is whether the scroller
        // itself consumes the touch.
        return view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void theZodiacCardLightsItsStarsAndTakesItsColours() {
        ZodiacFortuneView card = new ZodiacFortuneView(activity);
        RatingBar stars = card.findViewById(PluginResources.IdRes.fortune_rating);
        // Set to 3 and then to 7; the drawing below still splits after the third star, so the 7
        // does not move the split.
        stars.setSelectedNumber(3);
        stars.setSelectedNumber(7);
        RecordingCanvas canvas = new RecordingCanvas();
        stars.draw(canvas);

        // Stars 0 and 2 share one bitmap and stars 3 and 4 another, which shows where the split
        // falls.
        assertEquals(5, canvas.stars.size());
        assertSame(canvas.stars.get(0), canvas.stars.get(2));
        assertNotSame(canvas.stars.get(2), canvas.stars.get(3));
        assertSame(canvas.stars.get(3), canvas.stars.get(4));

        card.setBackgroundColors(new int[]{Color.RED, Color.BLUE});
        // The background is a GradientDrawable whose colours are the two given, in order.
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, ((GradientDrawable) card.getBackground()).getColors());
    }

    /** Keeps the bitmaps drawn on it, in order. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Only this drawBitmap overload is recorded; other draw calls pass through to Canvas
         * untouched.
         */
        final List<Bitmap> stars = new ArrayList<>();

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            stars.add(bitmap);
        }
    }
}
