// Stands in for PickerView's com.zyyoona7.picker.OptionsPickerView (not served): up to three wheels of
// options side by side; with linkage data the second wheel shows the children of the first's
// selection. Built in code.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zyyoona7.picker.listener.OnOptionsSelectedListener;
import com.zyyoona7.picker.listener.OnPickerScrollStateChangedListener;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionsPickerView<T> extends LinearLayout {

    private final WheelView<T> mOpt1, mOpt2, mOpt3;
    private final List<WheelView<T>> mWheels;
    private List<List<T>> mLinkage2;
    private OnOptionsSelectedListener<T> mOptionsListener;
    private OnPickerScrollStateChangedListener mScrollListener;

    public OptionsPickerView(Context context) {
        this(context, null);
    }

    public OptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mOpt1 = new WheelView<>(context);
        mOpt2 = new WheelView<>(context);
        mOpt3 = new WheelView<>(context);
        mWheels = Arrays.asList(mOpt1, mOpt2, mOpt3);
        WheelView.OnItemSelectedListener<T> selected = new WheelView.OnItemSelectedListener<T>() {
            @Override
            public void onItemSelected(WheelView<T> wheelView, T data, int position) {
                if (wheelView == mOpt1 && mLinkage2 != null) {
                    mOpt2.setData(position < mLinkage2.size() ? mLinkage2.get(position) : new ArrayList<T>());
                }
                if (mOptionsListener != null) {
                    mOptionsListener.onOptionsSelected(getOpt1SelectedPosition(), getOpt1SelectedData(),
                            getOpt2SelectedPosition(), getOpt2SelectedData(),
                            getOpt3SelectedPosition(), getOpt3SelectedData());
                }
            }
        };
        WheelView.OnWheelChangedListener scroll = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelScroll(int scrollOffsetY) {
            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {
            }

            @Override
            public void onWheelSelected(int position) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (mScrollListener != null) mScrollListener.onScrollStateChanged(state);
            }
        };
        for (WheelView<T> wheel : mWheels) {
            wheel.setOnItemSelectedListener(selected);
            wheel.setOnWheelChangedListener(scroll);
            wheel.setVisibility(GONE);
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Two linked wheels: options2.get(i) holds the children of options1.get(i). */
    public void setLinkageData(List<T> options1, List<List<T>> options2) {
        // Only two linked lists are offered here. The library's OptionsPickerView also has a
        // three-list setLinkageData and setData overloads for unlinked wheels, which this stub
        // lacks, so the third wheel always stays hidden.
        mLinkage2 = options2;
        mOpt1.setData(options1);
        mOpt1.setVisibility(VISIBLE);
        mOpt2.setVisibility(VISIBLE);
        mOpt3.setData(new ArrayList<T>());
        mOpt3.setVisibility(GONE);
        mOpt1.setSelectedPosition(0);
    }

    private int position(WheelView<T> wheel) {
        return wheel.getVisibility() == View.VISIBLE && !wheel.getData().isEmpty() ? wheel.getSelectedPosition() : -1;
    }

    public int getOpt1SelectedPosition() {
        return position(mOpt1);
    }

    public int getOpt2SelectedPosition() {
        return position(mOpt2);
    }

    public int getOpt3SelectedPosition() {
        return position(mOpt3);
    }

    public T getOpt1SelectedData() {
        return position(mOpt1) < 0 ? null : mOpt1.getSelectedItemData();
    }

    public T getOpt2SelectedData() {
        return position(mOpt2) < 0 ? null : mOpt2.getSelectedItemData();
    }

    public T getOpt3SelectedData() {
        return position(mOpt3) < 0 ? null : mOpt3.getSelectedItemData();
    }

    public void setOnOptionsSelectedListener(OnOptionsSelectedListener<T> listener) {
        mOptionsListener = listener;
    }

    public void setOnPickerScrollStateChangedListener(OnPickerScrollStateChangedListener listener) {
        mScrollListener = listener;
    }

    public void setLineSpacing(float lineSpacing, boolean isDp) {
        float px = isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineSpacing,
                getResources().getDisplayMetrics()) : lineSpacing;
        for (WheelView<T> wheel : mWheels) wheel.setLineSpacing(px);
    }

    public void setVisibleItems(int visibleItems) {
        for (WheelView<T> wheel : mWheels) wheel.setVisibleItems(visibleItems);
    }

    /** In px. */
    public void setTextSize(int textSize) {
        for (WheelView<T> wheel : mWheels) wheel.setTextSize(textSize);
    }

    public void setSelectedItemTextColor(int color) {
        for (WheelView<T> wheel : mWheels) wheel.setSelectedItemTextColor(color);
    }

    public void setNormalItemTextColor(int color) {
        for (WheelView<T> wheel : mWheels) wheel.setNormalItemTextColor(color);
    }

    public void setCurved(boolean curved) {
        for (WheelView<T> wheel : mWheels) wheel.setCurved(curved);
    }
}
