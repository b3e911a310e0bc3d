/*
 * Forwards HotItemTop countdown start and finish to HotFMV2's upperAnim2 and upperAnim1. Each runs
 * only when selfHidden is false and, respectively, context or mActivity is a MainKt.
 */
package com.lantenex.software.app.ui.fragment

import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.widget.HotItemTop

class CountDownFinishHandler(private val fragment: HotFMV2) : HotItemTop.CountDownFinish {

    override fun start() {
        if (fragment.context is MainKt && !fragment.selfHidden) fragment.upperAnim2()
    }

    override fun finish() {
        if (fragment.mActivity is MainKt && !fragment.selfHidden) fragment.upperAnim1()
    }

}
