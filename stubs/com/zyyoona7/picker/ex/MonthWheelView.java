// Stands in for PickerView's com.zyyoona7.picker.ex.MonthWheelView (not served): a wheel of the months
// 1 to 12, on the current month at first.
package com.zyyoona7.picker.ex;

import android.content.Context;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthWheelView extends WheelView<Integer> {

    public MonthWheelView(Context context) {
        super(context);
        List<Integer> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) months.add(m);
        setData(months);
        setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /** 1-based. */
    public int getSelectedMonth() {
        return getSelectedItemData();
    }

    public void setSelectedMonth(int month) {
        setSelectedPosition(month - 1);
    }
}
