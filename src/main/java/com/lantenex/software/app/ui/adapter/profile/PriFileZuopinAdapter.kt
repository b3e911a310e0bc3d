/*
 * Binds each MineZuopRecord into item_prifile_zuopin as an image plus a count label taken from
 * startCount. Item clicks go through the ViewOnItemClick handed to the base adapter.
 */
package com.lantenex.software.app.ui.adapter.profile

import android.content.Context
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.hide
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.MineZuopRecord
import kotlinx.android.synthetic.main.item_prifile_zuopin.view.*

class PriFileZuopinAdapter(
    datas: MutableList<*>,
    `object`: Any,
    onItemClick1: ViewOnItemClick
) :
    XrecyclerAdapter(
        datas, `object`, onItemClick1
    ) {
    override fun getLayoutResId(): Int {
        return R.layout.item_prifile_zuopin
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        // The holder is marked non-recyclable, so its views are not handed to another position.
        // That is why a label hidden below never needs to be shown again in this method.
        holder.setIsRecyclable(false)
        holder.view.apply {
            val user = datas[position] as MineZuopRecord
            // The 0 passed here is the third argument of setGlideImg.
            GlideUtils.setGlideImg(context, user.img, 0, ivZpImg)
            // A count below 1 hides the label. For example, startCount 0 hides it, while 3 shows
            // "3".
            if (user.startCount < 1) {
                tvZanNum.hide()
            } else {
                tvZanNum.text = "${user.startCount}"
            }
        }

    }
}
