/*
 * A RelativeLayout that inflates custom_chat_rightmsg on construction and adds it as a full-width,
 * wrap-content child. The shorter constructors default the attributes to null and the styles to
 * zero.
 */
package com.lantenex.software.app.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.lantenex.software.app.R

class ChatRightMsgView  (context: Context, attrs: AttributeSet?, defStyle: Int, res: Int) :
    RelativeLayout(context, attrs, defStyle,res) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle,0)

    /**
     * Every constructor path reaches this block, so the layout is inflated once per instance.
     */
    init {
        init()
    }

    fun init() {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // With no parent passed, the root's XML layout params are ignored, and the params above
        // apply instead.
        val childView: View =
            LayoutInflater.from(getContext()).inflate(R.layout.custom_chat_rightmsg, null)
        addView(childView, params)
    }
}
