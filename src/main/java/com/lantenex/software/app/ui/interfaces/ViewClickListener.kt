/*
 * Callback contract that receives the clicked view and an item position.
 */
package com.lantenex.software.app.ui.interfaces

import android.view.View

interface ViewClickListener {
    fun click(view: View, position: Int)
}
