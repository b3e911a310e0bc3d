/*
 * Binds one avatar image per HomeIcon inside a like-notification row, loading entity.name as the
 * image source. setClick stores a listener together with the outer row's position, and every
 * avatar tap reports that stored position rather than the avatar's own index.
 */
package com.lantenex.software.app.ui.adapter.message

import android.content.Context
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.vClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.obvotra.library.ui.widget.SquircleImageView
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.HomeIcon
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class ZanDotPortraitAdapter(datas: List<*>, `object`: Any) :
    XrecyclerAdapter(datas, `object`) {
    private var mClick: ViewClickListener? = null
    /**
     * Defaults to 0 until setClick runs, and every avatar in this adapter shares it.
     */
    private var mPosition: Int = 0
    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val entity = datas[position] as HomeIcon
        val view = holder.view
        GlideUtils.setGlideImg(context, entity.name, 0, view.findViewById(R.id.ivZpImg))

        // Taps are ignored while no listener has been set.
        view.findViewById<SquircleImageView>(R.id.ivZpImg).vClick {
            mClick?.let {
                it.click(view.findViewById(R.id.ivZpImg), mPosition)
            }
        }
    }

    fun setClick(listener: ViewClickListener, position: Int) {
        mClick = listener
        mPosition = position

    }

    override fun getLayoutResId(): Int {
        return R.layout.item_zan_dot_avatar
    }

}
