/*
 * Binds each HomeIcon into item_prifile_guanzhu, setting its icon drawable and one text line built
 * from name and content. Item clicks go through the ViewOnItemClick handed to the base adapter.
 */
package com.lantenex.software.app.ui.adapter.profile

import android.content.Context
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.HomeIcon
import kotlinx.android.synthetic.main.item_prifile_guanzhu.view.*

class ProFileGuanzhuAdapter(
    datas: MutableList<*>,
    `object`: Any,
    onItemClick1: ViewOnItemClick
) :
    XrecyclerAdapter(
        datas, `object`, onItemClick1
    ) {
    override fun getLayoutResId(): Int {
        return R.layout.item_prifile_guanzhu
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        holder.view.apply {
            val user = datas[position] as  HomeIcon
            // The icon is already a Drawable, so no image loading happens here.
            tv_AppIcon.setImageDrawable(user.icon)
            // Name and content are joined with one space, e.g. name "Mail" and content "12" give
            // "Mail 12".
            tv_AppName.text = user.name+" "+user.content
        }

    }
}
