// Stands in for EasyDialog's com.zyyoona7.dialog.impl.EasyDialog (not served; androidx-based here): a
// DialogFragment that shows a layout resource with the given gravity and width.
package com.zyyoona7.dialog.impl;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

public class EasyDialog extends AppCompatDialogFragment {

    private int mLayoutRes;
    private int mGravity = Gravity.CENTER;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public EasyDialog setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /** In px, or MATCH_PARENT / WRAP_CONTENT. */
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mLayoutRes != 0 ? inflater.inflate(mLayoutRes, container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            // A transparent window background has no insets, so MATCH_PARENT reaches the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(mGravity);
            window.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
