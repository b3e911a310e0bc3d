/*
 * A composite progress bar that inflates custom_horizontail_progress into a RelativeLayout. It
 * exposes setters for the ContentLoadingProgressBar inside it and for three CardView bars whose
 * widths are set directly, plus a fourth bar that can only be shown. Each setter looks up its view
 * by id on every call, so the setters can run in any order after construction.
 */
package com.lantenex.software.app.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.ContentLoadingProgressBar
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.show

class HorizontalProgressBar(context: Context, attrs: AttributeSet?, defStyle: Int, res: Int) :
    RelativeLayout(context, attrs, defStyle,res) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle,0)

    init {
        init()
    }

    companion object {

    }

    fun init() {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val childView: View =
            LayoutInflater.from(getContext()).inflate(R.layout.custom_horizontail_progress, null)
        addView(childView, params)
    }

    /**
     * Sets the upper end of the range that progress() is measured against.
     */
    fun max(max: Int) {
        findViewById<ContentLoadingProgressBar>(R.id.cusProgressBar).setMax(max)
    }

    /**
     * ProgressBar clamps a value outside its range, so progress(150) with max(100) shows a full
     * bar.
     */
    fun progress(progress: Int) {
        findViewById<ContentLoadingProgressBar>(R.id.cusProgressBar).setProgress(progress)
    }

    /**
     * The argument is a width in pixels, not a fraction of max: progress1(120) makes the card 120
     * px wide. Assigning layoutParams back is what triggers the relayout; mutating the params
     * object alone would not.
     */
    fun progress1(progress: Int) {
        findViewById<CardView>(R.id.cvProgressBar1).show()
        val layoutParams  = findViewById<CardView>(R.id.cvProgressBar1).layoutParams
        layoutParams.width = progress
        findViewById<CardView>(R.id.cvProgressBar1).layoutParams = layoutParams
    }

    /**
     * Same as progress1, applied to the second card.
     */
    fun progress2(progress: Int) {
        findViewById<CardView>(R.id.cvProgressBar2).show()
        val layoutParams  = findViewById<CardView>(R.id.cvProgressBar2).layoutParams
        layoutParams.width = progress
        findViewById<CardView>(R.id.cvProgressBar2).layoutParams = layoutParams
    }

    /**
     * Same as progress1, applied to the third card.
     */
    fun progress3(progress: Int) {
        findViewById<CardView>(R.id.cvProgressBar3).show()
        val layoutParams  = findViewById<CardView>(R.id.cvProgressBar3).layoutParams
        layoutParams.width = progress
        findViewById<CardView>(R.id.cvProgressBar3).layoutParams = layoutParams
    }

    /**
     * The fourth card has no width setter and keeps its XML size.
     */
    fun progress4() {
        findViewById<CardView>(R.id.cvProgressBar4).show()
    }
}
