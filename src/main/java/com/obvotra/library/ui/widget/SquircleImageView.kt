/*
 * Builds a superellipse path whenever the size changes, and onDraw clips the image to it around
 * the normal drawing.
 */
package com.obvotra.library.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin

/**
 * An ImageView drawn clipped to a squircle (the superellipse |x|^4 + |y|^4 = 1) filling the view.
 */
class SquircleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val clip = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clip.reset()
        val rx = w / 2f
        val ry = h / 2f
        val steps = 72
        for (i in 0..steps) {
            val t = 2 * Math.PI * i / steps
            val c = cos(t)
            val s = sin(t)
            // The square root of |cos t| puts each point on |x|^4 + |y|^4 = 1: at i = 9 (t = π/4)
            // with w = 200, x ≈ 100 + 100·0.841 ≈ 184.
            val x = rx + rx * sign(c) * abs(c).pow(0.5)
            val y = ry + ry * sign(s) * abs(s).pow(0.5)
            if (i == 0) clip.moveTo(x.toFloat(), y.toFloat()) else clip.lineTo(x.toFloat(), y.toFloat())
        }
        clip.close()
    }

    override fun onDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        // Restoring to the saved count drops the clip, so later drawing on this canvas is not cut.
        canvas.restoreToCount(save)
    }
}
