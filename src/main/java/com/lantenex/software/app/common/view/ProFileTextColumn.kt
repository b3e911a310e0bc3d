/*
 * A RelativeLayout that inflates custom_profile_column on construction and adds it as a
 * full-width, wrap-content child. The shorter constructors pass null attributes and zero styles,
 * so it works from code or from XML.
 */
package com.lantenex.software.app.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.lantenex.software.app.R

class ProFileTextColumn(context: Context, attrs: AttributeSet?, defStyle: Int, res: Int) :
    RelativeLayout(context, attrs, defStyle, res) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(
        context,
        attrs,
        defStyle,
        0
    )

    /**
     * The init block runs after the superclass constructor on every path, so the column is
     * inflated once per instance.
     */
    init {
        init()
    }

    fun init() {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Because the parent is null, the params built above, not the XML root's, set the child's
        // width and height.
        val childView: View =
            LayoutInflater.from(getContext()).inflate(R.layout.custom_profile_column, null)
        addView(childView, params)

    }
}
