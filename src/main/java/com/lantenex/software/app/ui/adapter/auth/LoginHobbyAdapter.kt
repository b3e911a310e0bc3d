/*
 * Binds HelpArray entries from the base XrecyclerAdapter's data into checked text cells built from
 * item_hobby. Each cell shows the entry's title. It is marked selected only when the entry's type
 * equals the string "1". The ViewOnItemClick and the extra object are handed straight to the base
 * adapter.
 */
package com.lantenex.software.app.ui.adapter.auth

import android.content.Context

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.HelpArray

class LoginHobbyAdapter(datas: List<HelpArray>,`object`: Any, onItemClick1: ViewOnItemClick) : XrecyclerAdapter(datas,`object`,onItemClick1) {
    override fun getLayoutResId(): Int {
        return R.layout.item_hobby
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val tvItem = holder.getView2<AppCompatCheckedTextView>(R.id.tvItem)
        // Every data entry must be a HelpArray, or this cast throws.
        tvItem.text = (getDatas()[position] as HelpArray).title
        tvItem.isSelected = (getDatas()[position] as HelpArray).type == "1"
    }
}
