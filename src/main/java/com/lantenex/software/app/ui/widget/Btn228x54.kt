/*
 * Wraps an inflated bt_228x54 layout in a FrameLayout and exposes setters that restyle its tvText
 * TextView by looking it up on each call.
 */
package com.lantenex.software.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.lantenex.software.app.R

class Btn228x54 @JvmOverloads constructor(context: Context, attr: AttributeSet, defInt: Int = 0) :
    FrameLayout(context, attr, defInt) {
    /**
     * The layout is inflated without a parent, so init must attach it to this frame.
     */
    private val mView: View = View.inflate(context, R.layout.bt_228x54, null)

    init {
        addView(mView)
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.tvText).text = text
    }

    fun setBackground(resId: Int) {
        findViewById<TextView>(R.id.tvText).setBackgroundResource(resId)
    }

    fun setTextColor(resId: Int) {
        val view = findViewById<TextView>(R.id.tvText)
        // Resolves the color resource id to an actual color value through the context's resources
        // before applying it.
        view.setTextColor(context.resources.getColor(resId))
    }
}
