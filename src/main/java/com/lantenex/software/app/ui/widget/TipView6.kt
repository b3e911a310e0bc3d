/*
 * Builds a one-message notice in code: a dimmed full-screen layer with a centred 280dp white card
 * holding a line of text and a 知道了 button. Callers set the text through setHzNumText and show the
 * notice with add2Activity. The button and the dim layer both close it through removeSelf.
 */
package com.lantenex.software.app.ui.widget

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px

/**
 * A notice over the screen with one line of text (the profile's like and share totals) and a
 * button that closes it; a tap beside the card closes it too.
 */
class TipView6(private val activity: Activity) : FrameLayout(activity) {

    /**
     * Empty until setHzNumText is called; it can be set before or after add2Activity.
     */
    private val tvHzNum = TextView(activity)

    init {
        setBackgroundColor(Color.parseColor("#80000000"))
        setOnClickListener { removeSelf() }
        val card = LinearLayout(activity)
        card.orientation = LinearLayout.VERTICAL
        card.gravity = Gravity.CENTER_HORIZONTAL
        card.setBackgroundColor(Color.WHITE)
        card.setPadding(dip2px(20f), dip2px(24f), dip2px(20f), dip2px(12f))
        // The card is clickable so that taps on it are consumed and do not close the notice.
        card.isClickable = true
        tvHzNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvHzNum.setTextColor(resources.getColor(R.color.black))
        tvHzNum.gravity = Gravity.CENTER
        card.addView(tvHzNum)
        val tvOk = TextView(activity)
        tvOk.text = "知道了"
        tvOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tvOk.setTextColor(resources.getColor(R.color.c_fa54))
        tvOk.setPadding(dip2px(20f), dip2px(16f), dip2px(20f), dip2px(4f))
        tvOk.setOnClickListener { removeSelf() }
        card.addView(tvOk)
        addView(card, LayoutParams(dip2px(280f), LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setHzNumText(text: String): TipView6 {
        tvHzNum.text = text
        return this
    }

    fun add2Activity(): TipView6 {
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return this
    }

    fun removeSelf() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
