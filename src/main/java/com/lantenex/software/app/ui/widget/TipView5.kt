package com.lantenex.software.app.ui.widget

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px

/**
 * A question over the screen: the question as an image (R.id.ivContentImg), a cancel button, and
 * in one place either the confirm button (R.id.tvConfirm) or the "unblock" button
 * (R.id.tvCancelLh, hidden at first). The screens set the image and the button actions; a tap on
 * cancel or beside the card closes it.
 */
class TipView5(private val activity: Activity) : FrameLayout(activity) {

    init {
        setBackgroundColor(Color.parseColor("#80000000"))
        setOnClickListener { removeSelf(true) }
        val card = LinearLayout(activity)
        card.orientation = LinearLayout.VERTICAL
        card.setBackgroundColor(Color.WHITE)
        card.isClickable = true

        val ivContentImg = AppCompatImageView(activity)
        ivContentImg.id = R.id.ivContentImg
        ivContentImg.adjustViewBounds = true
        card.addView(ivContentImg, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val buttons = LinearLayout(activity)
        val cancel = button(TextView(activity), "取消", R.color.c_39)
        cancel.setOnClickListener { removeSelf(true) }
        buttons.addView(cancel, LinearLayout.LayoutParams(0, dip2px(48f), 1f))

        val cell = FrameLayout(activity)
        val tvConfirm = FrameLayout(activity)
        tvConfirm.id = R.id.tvConfirm
        tvConfirm.addView(button(TextView(activity), "确定", R.color.c_fa54), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        cell.addView(tvConfirm, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val tvCancelLh = button(AppCompatTextView(activity), "取消拉黑", R.color.c_fa54)
        tvCancelLh.id = R.id.tvCancelLh
        tvCancelLh.visibility = GONE
        cell.addView(tvCancelLh, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        buttons.addView(cell, LinearLayout.LayoutParams(0, dip2px(48f), 1f))
        card.addView(buttons, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        addView(card, LayoutParams(dip2px(280f), LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private fun <T : TextView> button(view: T, text: String, colorRes: Int): T {
        view.text = text
        view.gravity = Gravity.CENTER
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        view.setTextColor(resources.getColor(colorRes))
        return view
    }

    fun add2Activity(): TipView5 {
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return this
    }

    /** Takes the question off the screen; every caller passes true. */
    @Suppress("UNUSED_PARAMETER")
    fun removeSelf(b: Boolean) {
        (parent as? ViewGroup)?.removeView(this)
    }

    /** Outcome of the action the question asked about: success true, failure false. */
    interface RemoveListener {
        fun remove(success: Boolean)
    }
}
