/*
 * Builds its whole view in code: a padded, rounded box holding a spinner above the text, on a
 * transparent window so only the box shows.
 */
package com.obvotra.library.common.http.progress

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A loading spinner with one line of text under it.
 */
class MyProgressDialog(activity: Activity) : Dialog(activity) {

    private val textView: TextView

    init {
        // HttpCallBack.onBefore reads the owner back and skips show() once that activity is
        // finishing.
        setOwnerActivity(activity)
        // Must come before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = activity.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        textView = TextView(activity).apply {
            text = "加载中..."
            setTextColor(Color.WHITE)
            setPadding(0, pad / 2, 0, 0)
        }
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#B3000000"))
                cornerRadius = 8 * density
            }
            addView(ProgressBar(activity))
            addView(textView)
        }
        setContentView(root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Only a default: HttpCallBack sets both cancel flags from its isDismiss right after
        // construction.
        setCanceledOnTouchOutside(false)
    }

    fun setLoadingText(text: String) {
        textView.text = text
    }
}
