// Stands in for PickerView's com.zyyoona7.picker.listener.OnPickerScrollStateChangedListener (not served).
package com.zyyoona7.picker.listener;

public interface OnPickerScrollStateChangedListener {
    /** 0 once every wheel of the picker is idle, else the state of the wheel that moves (1 dragging, 2 scrolling). */
    void onScrollStateChanged(int state);
}
