/*
 * Shows friend rows and category header rows in one list, choosing the layout for each position
 * from the bean's viewType. update replaces the list and setSelect turns selection mode on or off;
 * both redraw every row. In selection mode, friend rows show an indicator that reflects
 * bean.select, and their avatar margin shrinks. Taps on the indicator or on the row go to
 * mListener with the position.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.ui.widget.SquircleImageView
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class FriendAdapter(context: Context, private val mListener: ViewClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext: Context
    /**
     * When true, friend rows show the selection indicator; it is changed only through setSelect.
     */
    private var mSelect: Boolean = false
    private val mList = mutableListOf<FriendBean>()
    private val TYPE1 = 1
    private val TYPE2 = 2

    init {
        this.mContext = context
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Beans with viewType 4 use the friend row layout; any other value uses the header layout,
        // which shows viewTypeName.
        return if (mList[position].viewType == 4) TYPE1 else TYPE2
    }

    fun update(argList: MutableList<FriendBean>) {
        mList.clear()
        mList.addAll(argList)
        notifyDataSetChanged()
    }

    fun setSelect(select: Boolean) {
        mSelect = select
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == TYPE1) {
            val mView = LayoutInflater.from(mContext).inflate(R.layout.item_friend, parent, false)
            holder = VH(mView)
        } else {
            val mView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_type, parent, false)
            holder = VH1(mView)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mList[position]
        if (holder is VH) {
            // The cast requires rivHead's parent in item_friend to be a LinearLayout. The left
            // margin is 8 dp with the indicator and 20 dp without it. It is set again on every
            // bind because holders are recycled.
            val params = holder.rivHead.layoutParams as LinearLayout.LayoutParams
            if (mSelect) {
                holder.ivSelect.show()
                if (bean.select) {
                    holder.ivSelect.setImageResource(R.drawable.icon_select)
                } else {
                    holder.ivSelect.setImageResource(R.drawable.rect_c8_a1_stroke)
                }
                params.leftMargin = dip2px(8f)
            } else {
                holder.ivSelect.gone()
                params.leftMargin = dip2px(20f)
            }
            holder.rivHead.layoutParams = params
            // The listeners capture the position at bind time. It stays correct because every list
            // change here goes through notifyDataSetChanged.
            holder.ivSelect.vClick { mListener?.click(holder.ivSelect, position) }
            holder.llFriend.vClick { mListener?.click(holder.llFriend, position) }
            holder.tvName.text = bean.nickname
            GlideUtils.setGlideImg(mContext, bean.avatar, R.mipmap.empty, holder.rivHead)
        } else if (holder is VH1) {
            holder.tvType.text = bean.viewTypeName
        }
    }

    /**
     * Holder for friend rows; it finds its views once, when it is created.
     */
    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val ivSelect: ImageView = v.findViewById(R.id.ivSelect)
        val rivHead: SquircleImageView = v.findViewById(R.id.rivHead)
        val tvName: TextView = v.findViewById(R.id.tvName)
        val llFriend: LinearLayout = v.findViewById(R.id.llFriend)

    }

    class VH1(v: View) : RecyclerView.ViewHolder(v) {
        val tvType: TextView = v.findViewById(R.id.tvType)

    }
}
