/*
 * Subclasses only call showState from SmartRefreshLayout's state callbacks. The spinner and text
 * sit in one horizontal row centred in this view, and the spinner stays hidden until a busy state.
 */
package com.obvotra.library.common.view.smartrefresh.custom

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Shared body of MRefreshHeader and MRefreshFooter: a small spinner and a status text, centred,
 * 60dp high. The primary colours are the background and the text colour.
 */
abstract class MRefreshComponent(context: Context) : SimpleComponent(context, null, 0) {

    protected val textView = TextView(context).apply {
        textSize = 14f
        setTextColor(Color.GRAY)
    }

    protected val progressBar = ProgressBar(context).apply { visibility = View.GONE }

    init {
        val density = context.resources.displayMetrics.density
        // Sizes are dp scaled by density: at density 2 the spinner is 40px square with a 16px gap,
        // and the view is at least 120px high.
        val size = (20 * density).toInt()
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(progressBar, LinearLayout.LayoutParams(size, size).apply { rightMargin = (8 * density).toInt() })
            addView(textView)
        }
        // The row is placed with RelativeLayout params and centred in the parent.
        addView(row, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            .apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        minimumHeight = (60 * density).toInt()
    }

    /** Shows text, with the spinner while busy. */
    protected fun showState(text: String, busy: Boolean) {
        textView.text = text
        progressBar.visibility = if (busy) View.VISIBLE else View.GONE
    }

    /**
     * Only the first two colours are used; an empty call changes nothing, and a single colour sets
     * just the background.
     */
    override fun setPrimaryColors(vararg colors: Int) {
        if (colors.isNotEmpty()) setBackgroundColor(colors[0])
        if (colors.size > 1) textView.setTextColor(colors[1])
    }
}
