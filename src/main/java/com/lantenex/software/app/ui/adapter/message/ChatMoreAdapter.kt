/*
 * Shows a list of HomeIcon entries as rows of the item_chat_more layout, each row an icon over its
 * name. The XrecyclerAdapter base holds the list and the ViewOnItemClick and calls getLayoutResId
 * and convert for each row.
 */
package com.lantenex.software.app.ui.adapter.message

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.HomeIcon

class ChatMoreAdapter : XrecyclerAdapter {
    constructor(datas: MutableList<HomeIcon>,`object`: Any,onItemClick1: ViewOnItemClick) : super(datas,`object`,onItemClick1){}

    override fun getLayoutResId(): Int
        = R.layout.item_chat_more

    override fun convert(holder: XrecyclerViewHolder,position: Int,context: Context) {
        // Every element of datas must be a HomeIcon, or this cast throws a ClassCastException.
        val item = datas[position] as HomeIcon
        with(holder.view) {
            findViewById<AppCompatImageView>(R.id.ivIcon).apply {
                // The icon is set as the view's background, not its image source, so it stretches
                // to the view's size.
                setBackgroundDrawable(item.icon)
            }
            findViewById<AppCompatTextView>(R.id.tvText).apply {
                text = item.name
            }
        }
    }
}
