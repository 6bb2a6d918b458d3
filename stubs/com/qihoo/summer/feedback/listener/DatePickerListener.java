package com.qihoo.summer.feedback.listener;

/** Stand-in for the host widget library's date picker listener: the picked date, month 1 to 12. */
public interface DatePickerListener {
    void onDateChanged(int year, int month, int day);
}
