package com.lantenex.software.app.ui.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * The author's profile page inside a post's pager: container is where the profile fragment is
 * placed (HotItem gives it a fresh id on each bind).
 */
class UserProFileView(context: Context) : FrameLayout(context) {

    val container = FrameLayout(context)

    init {
        container.id = generateViewId()
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
