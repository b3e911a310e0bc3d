package com.lantenex.software.app.ui.fragment

import android.view.View
import com.lantenex.software.app.ui.widget.HotItemTop1

/**
 * A no-op handler that meets HotItemTop1.DoubleClick and keeps no state.
 */
class IgnoreDoubleClick() : HotItemTop1.DoubleClick {
    // Double clicks are ignored here.
    override fun click(v: View) {
    }

}
