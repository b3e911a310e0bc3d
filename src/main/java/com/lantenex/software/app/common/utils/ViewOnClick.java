package com.lantenex.software.app.common.utils;

import android.view.View;

/**
 * Passes the clicked view together with its position. Java, so implementers may take the view
 * as View or View?.
 */
public interface ViewOnClick {
    void onImgClick(View view, int position);
}
