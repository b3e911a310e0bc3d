// Stands in for PickerView's com.zyyoona7.picker.ex.YearWheelView (not served): a wheel of the years
// 1900 to 2100, on the current year at first.
package com.zyyoona7.picker.ex;

import android.content.Context;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearWheelView extends WheelView<Integer> {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public YearWheelView(Context context) {
        super(context);
        List<Integer> years = new ArrayList<>();
        for (int y = START_YEAR; y <= END_YEAR; y++) years.add(y);
        setData(years);
        setSelectedYear(Calendar.getInstance().get(Calendar.YEAR));
    }

    public int getSelectedYear() {
        return getSelectedItemData();
    }

    public void setSelectedYear(int year) {
        setSelectedPosition(year - START_YEAR);
    }
}
