package com.lantenex.software.app.ui.widget.editor.util

import android.content.Context
import com.lantenex.software.app.ui.widget.editor.ui.widget.ProgressDialog

object Utils {

    fun dismissDialog(dialog: ProgressDialog?) {
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }

    fun getScreenWidth(ctx: Context): Int = ctx.resources.displayMetrics.widthPixels

    fun getScreenHeight(ctx: Context): Int = ctx.resources.displayMetrics.heightPixels
}
