/*
 * Shows HomeIcon entries as settings rows: the base adapter inflates item_settings, convert fills
 * the icon, name and right-side text, and updateItem swaps one entry and refreshes only that row.
 */
package com.lantenex.software.app.ui.adapter.settings

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.HomeIcon

/**
 * 设置适配器
 */
class SettingsAdapter(datas: List<Any>, `object`: Any, onItemClick1: ViewOnItemClick) : XrecyclerAdapter(datas, `object`, onItemClick1) {

    override fun getLayoutResId(): Int {
        return R.layout.item_settings
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        // Every item must be a HomeIcon; any other type throws ClassCastException here.
        val icon = datas[position] as HomeIcon
        val itemV = holder.view
        itemV.findViewById<AppCompatImageView>(R.id.ivIcon).setImageDrawable(icon.icon)
        itemV.findViewById<AppCompatTextView>(R.id.tvName).text = icon.name
        itemV.findViewById<AppCompatTextView>(R.id.tvRight).text = icon.content
    }

    /**
     * Replaces the entry at position and notifies only that row, so the RecyclerView calls convert
     * again for it; position must lie inside the list.
     */
    fun updateItem(bean: HomeIcon, position: Int) {
        datas[position] = bean
        notifyItemChanged(position)
    }
}
