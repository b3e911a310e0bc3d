// Stands in for PickerView's com.zyyoona7.picker.listener.OnDateSelectedListener (not served).
package com.zyyoona7.picker.listener;

import com.zyyoona7.picker.base.BaseDatePickerView;

import java.util.Date;

public interface OnDateSelectedListener {
    /** month is 1-based; date is that day at 00:00. */
    void onDateSelected(BaseDatePickerView datePickerView, int year, int month, int day, Date date);
}
