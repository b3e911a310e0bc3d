// Stands in for PickerView's com.zyyoona7.picker.base.BaseDatePickerView (not served): the base of the
// date pickers, the type OnDateSelectedListener reports.
package com.zyyoona7.picker.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseDatePickerView extends FrameLayout {

    public BaseDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
