// Stands in for PickerView's com.zyyoona7.picker.DatePickerView (not served): year, month and day
// wheels side by side, the day wheel following the chosen year and month. Built in code.
package com.zyyoona7.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zyyoona7.picker.base.BaseDatePickerView;
import com.zyyoona7.picker.ex.DayWheelView;
import com.zyyoona7.picker.ex.MonthWheelView;
import com.zyyoona7.picker.ex.YearWheelView;
import com.zyyoona7.picker.listener.OnDateSelectedListener;
import com.zyyoona7.wheel.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Lays the year, month and day wheels out in one horizontal row, each followed by a 年/月/日 label,
 * and builds everything in code: attrs only goes to FrameLayout and no picker attributes are read
 * from it. One listener is shared by the three wheels. When the year or month wheel changes, it
 * refills the day wheel for that month, then passes the date to the listener, converting the month
 * to Calendar's 0-based form (March 2024 becomes set(2024, 2, day)). The style setters keep their
 * value in a field and then apply it to every wheel.
 */
public class DatePickerView extends BaseDatePickerView {

    private final YearWheelView mYearWv;
    private final MonthWheelView mMonthWv;
    private final DayWheelView mDayWv;
    private final List<WheelView<Integer>> mWheels;
    private final TextView[] mLabels = new TextView[3];
    private OnDateSelectedListener mListener;
    private int mVisibleItems = 5;
    private int mTextSize;
    private int mSelectedItemTextColor = Color.BLACK;
    private int mNormalItemTextColor = Color.GRAY;
    private boolean mCyclic;
    private boolean mCurved;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYearWv = new YearWheelView(context);
        mMonthWv = new MonthWheelView(context);
        mDayWv = new DayWheelView(context);
        mWheels = Arrays.<WheelView<Integer>>asList(mYearWv, mMonthWv, mDayWv);
        mTextSize = (int) (15 * getResources().getDisplayMetrics().scaledDensity);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        String[] labels = {"年", "月", "日"};
        for (int i = 0; i < 3; i++) {
            row.addView(mWheels.get(i), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mLabels[i] = new TextView(context);
            mLabels[i].setText(labels[i]);
            mLabels[i].setTextColor(mSelectedItemTextColor);
            row.addView(mLabels[i]);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mDayWv.setYearAndMonth(getSelectedYear(), getSelectedMonth());
        WheelView.OnItemSelectedListener<Integer> linkage = new WheelView.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(WheelView<Integer> wheelView, Integer data, int position) {
                if (wheelView != mDayWv) mDayWv.setYearAndMonth(getSelectedYear(), getSelectedMonth());
                if (mListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(getSelectedYear(), getSelectedMonth() - 1, getSelectedDay());
                    mListener.onDateSelected(DatePickerView.this, getSelectedYear(), getSelectedMonth(),
                            getSelectedDay(), calendar.getTime());
                }
            }
        };
        for (WheelView<Integer> wheel : mWheels) wheel.setOnItemSelectedListener(linkage);
    }

    public YearWheelView getYearWv() {
        return mYearWv;
    }

    public MonthWheelView getMonthWv() {
        return mMonthWv;
    }

    public DayWheelView getDayWv() {
        return mDayWv;
    }

    public int getSelectedYear() {
        return mYearWv.getSelectedYear();
    }

    /** 1-based. */
    public int getSelectedMonth() {
        return mMonthWv.getSelectedMonth();
    }

    public void setSelectedMonth(int month) {
        mMonthWv.setSelectedMonth(month);
    }

    public int getSelectedDay() {
        return mDayWv.getSelectedDay();
    }

    public void setSelectedDay(int day) {
        mDayWv.setSelectedDay(day);
    }

    /** "yyyy-MM-dd". */
    public String getSelectedDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", getSelectedYear(), getSelectedMonth(), getSelectedDay());
    }

    /** Every change of the selection, by the user or by the code, is reported. */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    /** Shows 年/月/日 after the wheels. */
    public void setShowLabel(boolean showLabel) {
        for (TextView label : mLabels) label.setVisibility(showLabel ? View.VISIBLE : View.GONE);
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setVisibleItems(int visibleItems) {
        mVisibleItems = visibleItems;
        for (WheelView<Integer> wheel : mWheels) wheel.setVisibleItems(visibleItems);
    }

    /** In px. */
    public int getTextSize() {
        return mTextSize;
    }

    /** In px. */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        for (WheelView<Integer> wheel : mWheels) wheel.setTextSize(textSize);
        for (TextView label : mLabels) label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTextSize(float textSize, boolean isDp) {
        setTextSize((int) (isDp ? dp(textSize) : textSize));
    }

    public int getSelectedItemTextColor() {
        return mSelectedItemTextColor;
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        for (WheelView<Integer> wheel : mWheels) wheel.setSelectedItemTextColor(color);
        for (TextView label : mLabels) label.setTextColor(color);
    }

    public int getNormalItemTextColor() {
        return mNormalItemTextColor;
    }

    public void setNormalItemTextColor(int color) {
        mNormalItemTextColor = color;
        for (WheelView<Integer> wheel : mWheels) wheel.setNormalItemTextColor(color);
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        for (WheelView<Integer> wheel : mWheels) wheel.setCyclic(cyclic);
    }

    public boolean isCurved() {
        return mCurved;
    }

    public void setCurved(boolean curved) {
        mCurved = curved;
        for (WheelView<Integer> wheel : mWheels) wheel.setCurved(curved);
    }

    public void setTextBoundaryMargin(float margin, boolean isDp) {
        float px = isDp ? dp(margin) : margin;
        for (WheelView<Integer> wheel : mWheels) wheel.setTextBoundaryMargin(px);
    }

    public void setDividerPaddingForWrap(float padding, boolean isDp) {
        float px = isDp ? dp(padding) : padding;
        for (WheelView<Integer> wheel : mWheels) wheel.setDividerPaddingForWrap(px);
    }

    public void setDrawSelectedRect(boolean draw) {
        for (WheelView<Integer> wheel : mWheels) wheel.setDrawSelectedRect(draw);
    }

    public void setSelectedRectColor(int color) {
        for (WheelView<Integer> wheel : mWheels) wheel.setSelectedRectColor(color);
    }

    public void setAutoFitTextSize(boolean autoFit) {
        for (WheelView<Integer> wheel : mWheels) wheel.setAutoFitTextSize(autoFit);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
