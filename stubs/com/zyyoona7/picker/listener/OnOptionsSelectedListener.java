// Stands in for PickerView's com.zyyoona7.picker.listener.OnOptionsSelectedListener (not served).
package com.zyyoona7.picker.listener;

public interface OnOptionsSelectedListener<T> {
    /** A position is -1 and its data null for a wheel that is not used. */
    void onOptionsSelected(int opt1Pos, T opt1Data, int opt2Pos, T opt2Data, int opt3Pos, T opt3Data);
}
