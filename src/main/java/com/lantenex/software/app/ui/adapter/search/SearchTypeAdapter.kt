/*
 * Binds a list of HomeIcon items as search-category rows, each showing only the item's icon1
 * image. Item clicks go to the ViewOnItemClick handed to the XrecyclerAdapter base.
 */
package com.lantenex.software.app.ui.adapter.search

import android.content.Context

import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.HomeIcon

import kotlinx.android.synthetic.main.item_search_type.view.*

class SearchTypeAdapter(datas: List<*>, `object`: Any, onItemClick1: ViewOnItemClick) :
    XrecyclerAdapter(datas, `object`, onItemClick1) {
    override fun getLayoutResId(): Int {
        return R.layout.item_search_type
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        // Every item must be a HomeIcon; any other type throws ClassCastException.
        var item: HomeIcon = datas[position] as HomeIcon

        holder.view.apply {
            // Only icon1 is bound, and no other HomeIcon field reaches the row.
            tvTypeTag.setImageResource(item.icon1)
        }
    }
}
