package com.lantenex.software.app.common.utils

import android.view.View

/**
 * Passes the clicked view together with its position.
 */
interface ViewOnClick {
    fun onImgClick(view: View,position : Int)
}
