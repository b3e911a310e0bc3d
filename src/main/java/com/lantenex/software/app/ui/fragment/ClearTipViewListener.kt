package com.lantenex.software.app.ui.fragment

import com.lantenex.software.app.ui.widget.TipView3

class ClearTipViewListener(
    private val fragment: HotFMV3
) : TipView3.RemoveListener {
    /**
     * Drops the fragment's reference so the removed tip view is not kept.
     */
    override fun remove() {
        fragment.mTipView3 = null
    }
}
