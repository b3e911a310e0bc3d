/*
 * Adapter for the online service list; the base XrecyclerAdapter receives the data, extra object
 * and click callback, and inflates item_online_service for each row.
 */
package com.lantenex.software.app.ui.adapter.settings

import android.content.Context
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R

/**
 * 在线客服
 */
class OnLineSerAdapter(datas: List<Any>, `object`: Any, onItemClick1: ViewOnItemClick) : XrecyclerAdapter(datas, `object`, onItemClick1) {
    /**
     * The base adapter asks for this layout and inflates it for every row.
     */
    override fun getLayoutResId(): Int {
        return R.layout.item_online_service
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {


    }
}
