/*
 * Binds each AppShareStats item into item_forwar_jt as an icon, a caption built around the app
 * name, and the share count. Item clicks go through the ViewOnItemClick handed to the base
 * adapter, and the layout matches the one ForWaredJtAdapter uses.
 */
package com.lantenex.software.app.ui.adapter.profile

import android.content.Context
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.AppShareStats
import kotlinx.android.synthetic.main.item_forwar_jt.view.*

class ForBeShareJtAdapter(
    datas: MutableList<*>,
    context: Any,
    onItemClick1: ViewOnItemClick
) :
    XrecyclerAdapter(
        datas, context,
        onItemClick1
    ) {
    override fun getLayoutResId(): Int {
        return R.layout.item_forwar_jt
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        // A null list or a non-AppShareStats item fails the cast and throws.
        holder.view.apply {
            // icon3Img is loaded with R.drawable.icon_zhihu passed as the drawable argument. The
            // item is cast again for each of the three reads below.
            GlideUtils.setGlideImg(
                context,
                (datas?.get(position) as AppShareStats).icon3Img, R.drawable.icon_zhihu,
                iv_forwaricon
            )
            // This caption text is the only difference from ForWaredJtAdapter, and here the name
            // has spaces around it.
            tv_forwarcon.text = "分享过 ${(datas?.get(position) as AppShareStats).name} 截图"
            tv_forwarnum.text =
                (datas?.get(position) as AppShareStats).shareCount.toString()
        }

    }
}
