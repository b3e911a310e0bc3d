/*
 * Binds HomeIcon entries from the base class data list into item_hobby rows, each a checked text
 * view showing the entry's name.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.HomeIcon

class LoginHobbyAdapter(datas: MutableList<HomeIcon>, `object`: Any, onItemClick1: ViewOnItemClick) : XrecyclerAdapter(datas, `object`, onItemClick1) {

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val tvHobby = holder.getView2(R.id.tvHobby) as AppCompatCheckedTextView
        tvHobby.text = (this.datas as MutableList<HomeIcon>)[position].name
        // The selected look comes from the type string: only "1" marks a hobby as selected, and
        // any other value leaves it unselected.
        tvHobby.isSelected = (this.datas as MutableList<HomeIcon>)[position].type == "1"
    }

    override fun getLayoutResId() = R.layout.item_hobby
}
