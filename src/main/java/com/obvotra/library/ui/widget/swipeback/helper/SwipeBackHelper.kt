package com.obvotra.library.ui.widget.swipeback.helper

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Swipe from the left edge to go back: the page follows the finger and the activity finishes
 * when it is let go past a third of the width.
 */
class SwipeBackHelper(private val activity: Activity) {

    private val edge = 20 * activity.resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private var fromEdge = false
    private var dragging = false
    private var downX = 0f
    private var downY = 0f

    private val page: View
        get() = activity.findViewById<View>(android.R.id.content)!!

    /** Handles ev; returns true when the swipe used it, else superDispatch's answer. */
    fun dispatchTouchEvent(ev: MotionEvent, superDispatch: () -> Boolean): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                fromEdge = ev.x <= edge
                dragging = false
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> if (fromEdge) {
                val dx = ev.x - downX
                if (!dragging && dx > touchSlop && dx > abs(ev.y - downY)) {
                    dragging = true
                    // the views that saw the down event let go of this gesture
                    val action = ev.action
                    ev.action = MotionEvent.ACTION_CANCEL
                    superDispatch()
                    ev.action = action
                }
                if (dragging) {
                    page.translationX = dx.coerceAtLeast(0f)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                fromEdge = false
                val width = page.width.toFloat()
                if (ev.actionMasked == MotionEvent.ACTION_UP && ev.x - downX > width / 3) {
                    page.animate().translationX(width).setDuration(150).withEndAction {
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                    }.start()
                } else {
                    page.animate().translationX(0f).setDuration(150).start()
                }
                return true
            }
        }
        return superDispatch()
    }
}

/**
 * The helper sees each touch first; a null helper (before initView) passes it to superDispatch.
 */
fun SwipeBackHelper?.dispatchTouchEvent(ev: MotionEvent, superDispatch: () -> Boolean): Boolean =
    this?.dispatchTouchEvent(ev, superDispatch) ?: superDispatch()
