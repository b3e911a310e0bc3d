// Stands in for PickerView's com.zyyoona7.picker.ex.DayWheelView (not served): a wheel of the days of
// one month, on today at first, optionally ending at a latest date.
package com.zyyoona7.picker.ex;

import android.content.Context;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayWheelView extends WheelView<Integer> {

    private int mYear, mMonth;
    private int mMaxYear, mMaxMonth, mMaxDay;

    public DayWheelView(Context context) {
        super(context);
        Calendar today = Calendar.getInstance();
        setYearAndMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        setSelectedDay(today.get(Calendar.DAY_OF_MONTH));
    }

    /** Shows the days of this month (1-based), the selected day kept where it still exists. */
    public void setYearAndMonth(int year, int month) {
        mYear = year;
        mMonth = month;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mMaxYear > 0 && year == mMaxYear && month == mMaxMonth) days = Math.min(days, mMaxDay);
        List<Integer> list = new ArrayList<>();
        for (int d = 1; d <= days; d++) list.add(d);
        setData(list);
    }

    /** The latest date offered: in that month the wheel ends on maxDay. */
    public void setMaxYearMonthAndDay(int maxYear, int maxMonth, int maxDay) {
        mMaxYear = maxYear;
        mMaxMonth = maxMonth;
        mMaxDay = maxDay;
        setYearAndMonth(mYear, mMonth);
    }

    public int getSelectedDay() {
        return getSelectedItemData();
    }

    public void setSelectedDay(int day) {
        setSelectedPosition(day - 1);
    }
}
