/*
 * Maps each pull-down state to its text, showing the spinner while the refresh is released or
 * running; any other state keeps the current text.
 */
package com.obvotra.library.common.view.smartrefresh.custom

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 * Pull-to-refresh header of SmartRefreshLayout.
 */
class MRefreshHeader(context: Context) : MRefreshComponent(context), RefreshHeader {

    init {
        showState("下拉刷新", false)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> showState("下拉刷新", false)
            RefreshState.ReleaseToRefresh -> showState("释放立即刷新", false)
            RefreshState.RefreshReleased, RefreshState.Refreshing -> showState("正在刷新...", true)
            else -> {}
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        showState(if (success) "刷新完成" else "刷新失败", false)
        // The layout keeps the header open this many milliseconds so the result text can be read
        // before it closes.
        return 500
    }
}
