package com.obvotra.library.common.user

import android.app.Activity
import android.app.Dialog
import android.view.Window

enum class DialogManager {
    DM;

    /** A dialog (not yet shown) whose content is the given layout, on a transparent window. */
    fun init(layoutRes: Int, activity: Activity): Dialog? {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutRes)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }
}
