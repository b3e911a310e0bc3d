/*
 * Callback that hides the holder's cover, then reports a cover click at the stored position to the
 * adapter's listener, if one is set.
 */
package com.lantenex.software.app.ui.adapter

import com.lantenex.software.app.common.utils.gone

// 隐藏遮罩后通知点击监听
internal class HideCoverClick(private val holder: ParentAdapter.VH,
                             private val adapter: ParentAdapter,
                             private val position: Int) : () -> Unit {
    override fun invoke() {
        holder.vCover.gone()
        adapter.mListener?.click(holder.vCover, position)
    }
}
