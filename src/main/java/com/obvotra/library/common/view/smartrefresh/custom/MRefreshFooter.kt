/*
 * Maps each pull-up state to its text. Once setNoMoreData(true) holds, the no-more-data text
 * stays, and state changes and finishes leave it untouched until it is switched off.
 */
package com.obvotra.library.common.view.smartrefresh.custom

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 * Load-more footer of SmartRefreshLayout.
 */
class MRefreshFooter(context: Context) : MRefreshComponent(context), RefreshFooter {

    private var noMoreData = false

    init {
        showState("上拉加载更多", false)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (noMoreData) return
        when (newState) {
            RefreshState.None, RefreshState.PullUpToLoad -> showState("上拉加载更多", false)
            RefreshState.ReleaseToLoad -> showState("释放立即加载", false)
            RefreshState.LoadReleased, RefreshState.Loading -> showState("正在加载...", true)
            else -> {}
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (noMoreData) return 0
        showState(if (success) "加载完成" else "加载失败", false)
        // The layout waits this many milliseconds before closing so the result text stays visible;
        // with no more data it closes at once.
        return 500
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Acts only on a change, so repeated calls don't reset the text.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData
            if (noMoreData) showState("没有更多数据了", false) else showState("上拉加载更多", false)
        }
        return true
    }
}
