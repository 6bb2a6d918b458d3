package com.qihoo.summer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.qihoo.summer.feedback.listener.DatePickerListener;

import java.util.Calendar;

/**
 * Stand-in for the host widget library's date picker: three wheels (year, month, day) kept inside
 * the start and end dates, the day wheel following the month's length. Each turn of a wheel tells
 * the listener the date now shown, its month counted from 1.
 */
public class DatePickerView extends LinearLayout {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private Calendar start;
    private Calendar end;
    private DatePickerListener listener;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> onWheelTurned());
        addView(picker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return picker;
    }

    public void setViewTime(Calendar calendar) {
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        fitDays();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setStartTime(Calendar start) {
        this.start = start;
        yearPicker.setMinValue(start.get(Calendar.YEAR));
        fitDays();
    }

    public void setEndTime(Calendar end) {
        this.end = end;
        yearPicker.setMaxValue(end.get(Calendar.YEAR));
        fitDays();
    }

    public void setDatePickerListener(DatePickerListener listener) {
        this.listener = listener;
    }

    private void onWheelTurned() {
        fitDays();
        if (listener != null) {
            listener.onDateChanged(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        }
    }

    /** Months and days outside the start and end dates, or past the month's end, can't be picked. */
    private void fitDays() {
        int year = yearPicker.getValue();
        monthPicker.setMinValue(start != null && year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(end != null && year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
        int month = monthPicker.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int minDay = 1;
        int maxDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (start != null && year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            minDay = start.get(Calendar.DAY_OF_MONTH);
        }
        if (end != null && year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            maxDay = Math.min(maxDay, end.get(Calendar.DAY_OF_MONTH));
        }
        dayPicker.setMinValue(minDay);
        dayPicker.setMaxValue(maxDay);
    }
}
