package com.lantenex.software.app.ui.widget.editor.ui.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** A spinning wait indicator over the screen that the user can't dismiss. */
class ProgressDialog(activity: Activity) : Dialog(activity) {

    init {
        setContentView(ProgressBar(activity))
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Closes the dialog when the activity is destroyed, so it never outlives its window. */
    fun bindLifeCycle(activity: Activity): ProgressDialog {
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) dismiss()
        })
        return this
    }
}
