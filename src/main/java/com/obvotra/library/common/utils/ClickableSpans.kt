package com.obvotra.library.common.utils

import android.text.TextPaint
import android.view.View

/**
 * What a span set by setSpannable does when tapped and how it is drawn.
 */
interface ClickableSpans {

    fun clickable(widget: View)

    /** Link colour, not underlined. */
    fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
