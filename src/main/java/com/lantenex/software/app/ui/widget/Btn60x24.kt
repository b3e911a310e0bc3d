/*
 * Frame that inflates bt_60x24 and forwards text, background, size and width changes to its tvText
 * TextView, finding that view by id on every call.
 */
package com.lantenex.software.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.lantenex.software.app.R

class Btn60x24 @JvmOverloads constructor(context: Context, attr: AttributeSet, defInt: Int = 0) :
    FrameLayout(context, attr, defInt) {

    private val mView: View = View.inflate(context, R.layout.bt_60x24, null)

    init {
        addView(mView)
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.tvText).text = text
    }

    /**
     * Converts the displayed CharSequence into a String.
     */
    fun getText(): String {
        return findViewById<TextView>(R.id.tvText).text.toString()
    }

    fun setBackground(resId: Int) {
        findViewById<TextView>(R.id.tvText).setBackgroundResource(resId)
    }

    /**
     * TextView.textSize takes the value in scaled pixels (sp).
     */
    fun setTextSize(size: Float) {
        findViewById<TextView>(R.id.tvText).textSize = size
    }

    fun setTextWidth(width: Int) {
        // Edits the existing layout params and reassigns them so the new width triggers a
        // relayout; this assumes tvText already has layout params.
        val layoutParams = findViewById<TextView>(R.id.tvText).layoutParams
        layoutParams.width = width
        findViewById<TextView>(R.id.tvText).layoutParams = layoutParams
    }
}
