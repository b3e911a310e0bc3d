/*
 * A RelativeLayout that inflates custom_chat_leftmsg on construction and adds it as a full-width,
 * wrap-content child. The shorter constructors fill in null attributes and zero styles, so the
 * view can be built from code or from XML.
 */
package com.lantenex.software.app.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.lantenex.software.app.R

class ChatLeftMsgView(context: Context, attrs: AttributeSet?, defStyle: Int, res: Int) :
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
     * The init block runs once for whichever constructor is used, so the layout is inflated
     * exactly once.
     */
    init {
        init()
    }

    fun init() {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Inflating with a null parent drops the layout root's own layout params, so the params
        // built above decide the child's size.
        val childView: View =
            LayoutInflater.from(getContext()).inflate(R.layout.custom_chat_leftmsg, null)
        addView(childView, params)
    }
}
