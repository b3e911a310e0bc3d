package com.lantenex.software.app.ui.widget

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * A short tip shown as an image in the middle of the screen. It goes away by itself after
 * SHOW_TIME ms, or when tapped.
 */
class TipView1(private val activity: Activity) : FrameLayout(activity) {

    private val ivTip = ImageView(activity)

    init {
        ivTip.adjustViewBounds = true
        addView(ivTip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { removeSelf() }
    }

    fun setTipText(@DrawableRes res: Int): TipView1 {
        ivTip.setImageResource(res)
        return this
    }

    fun add2Activity(): TipView1 {
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        postDelayed({ removeSelf() }, SHOW_TIME)
        return this
    }

    fun removeSelf() {
        (parent as? ViewGroup)?.removeView(this)
    }

    companion object {
        const val SHOW_TIME = 1500L
    }
}
