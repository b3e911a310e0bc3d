package com.lantenex.software.app.ui.fragment

import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.widget.HotItemTop

/**
 * Animations run only while the fragment is hosted by MainKt and not selfHidden.
 */
class CountDownFinishHandler(private val fmv: HotFMV2) : HotItemTop.CountDownFinish {

    override fun start() {
        if (fmv.context is MainKt && !fmv.selfHidden) fmv.upperAnim2()
    }

    override fun finish() {
        if (fmv.mActivity is MainKt && !fmv.selfHidden) fmv.upperAnim1()
    }

}
