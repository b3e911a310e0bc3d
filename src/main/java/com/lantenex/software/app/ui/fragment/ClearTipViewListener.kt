package com.lantenex.software.app.ui.fragment

import com.lantenex.software.app.ui.widget.TipView3

class ClearTipViewListener(
    private val fmv: HotFMV3
) : TipView3.RemoveListener {
    /**
     * Drops fmv's reference so the removed tip view is not kept.
     */
    override fun remove() {
        fmv.mTipView3 = null
    }
}
