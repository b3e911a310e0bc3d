/*
 * Subclasses XrecyclerAdapter, passing the data list, the extra object and the item-click handler
 * unchanged to the base constructor. The base adapter then relies on the layout and binding
 * overrides declared below.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context

import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder

class CityAdapter(datas: MutableList<*>, obj: Any, onItemClick1: ViewOnItemClick) : XrecyclerAdapter(datas, obj, onItemClick1) {
    override fun getLayoutResId(): Int {
        TODO("Not yet implemented")
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        TODO("Not yet implemented")
    }
}
