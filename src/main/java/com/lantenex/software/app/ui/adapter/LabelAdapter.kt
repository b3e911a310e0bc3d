/*
 * Binds FriendBean entries into item_topic rows on top of the XrecyclerAdapter base, with a
 * selection mode that setSelect toggles. In selection mode each row shows ivSelect with a checked
 * or unchecked drawable, chosen by the bean's select flag. Outside that mode the icon is removed.
 * Taps on the icon and on llFriend both reach the listener with the row position, so the caller
 * tells them apart by the view it receives.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class LabelAdapter(context: Context, private val mListener: ViewClickListener?) : XrecyclerAdapter(context) {

    private val mList = mutableListOf<FriendBean>()
    private var mSelect = false

    override fun getLayoutResId() = R.layout.item_topic

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val bean = mList[position]
        val ivSelect = holder.view.findViewById<ImageView>(R.id.ivSelect)
        val tvTitle = holder.view.findViewById<TextView>(R.id.tvTitle)
        val llFriend = holder.view.findViewById<LinearLayout>(R.id.llFriend)
        val params = (tvTitle.layoutParams) as LinearLayout.LayoutParams
        if (mSelect) {
            show(ivSelect)
            if (bean.select) {
                ivSelect.setImageResource(R.drawable.icon_select)
            } else {
                ivSelect.setImageResource(R.drawable.rect_c8_a1_stroke)
            }
            // The 8dp margin leaves room beside the visible icon, while the 20dp margin in the
            // other branch indents the title when the icon is gone.
            params.leftMargin = dip2px(8F)
        } else {
            gone(ivSelect)
            params.leftMargin = dip2px(20F)
        }
        tvTitle.layoutParams = params
        vClick(ivSelect) {
            mListener?.click(ivSelect, position)
        }
        vClick(llFriend) {
            mListener?.click(llFriend, position)
        }
        // Type 1 shows the name as it is, and any other type gets a # prefix, so a name travel
        // with type 2 shows #travel.
        tvTitle.text = if (bean.type == 1) bean.name else "#" + bean.name
    }

    override fun getItemCount() = mList.size

    /**
     * The adapter keeps its own copy of the list because convert and getItemCount read mList
     * rather than the base class data.
     */
    override fun update(argList: MutableList<*>?) {
        super.update(argList)
        mList.clear()
        mList.addAll(argList as MutableList<FriendBean>)
        notifyDataSetChanged()
    }

    fun setSelect(select: Boolean) {
        mSelect = select
        notifyDataSetChanged()
    }
}
