/*
 * Lists ShotBean entries as menu rows built from local resources: an icon resource id and a name.
 * update replaces the list and redraws all rows. A tap passes llMenu and its position to the
 * listener.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.bean.ShotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class PublishMenuContentAdapter(
    private val mContext: Context,
    private val mListener: ViewClickListener
) :
    RecyclerView.Adapter<PublishMenuContentAdapter.VH>() {
    private val mList: MutableList<ShotBean> = arrayListOf()
    fun update(argList: List<ShotBean>) {
        mList.clear()
        mList.addAll(argList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(
            View.inflate(
                mContext,
                R.layout.item_publish_menu_content,
                null
            )
        )

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.llMenu.vClick {
            mListener.click(holder.llMenu, position)
        }
        // The item's type is stored on llMenu, the same view handed to the listener, so a click
        // handler can read the type from the view's tag instead of using the position.
        holder.llMenu.tag = mList[position].type
        // The icon is set on every bind, so a recycled holder always shows its current item's
        // icon.
        holder.ivIcon.setImageResource(mList[position].resId)
        holder.tvMenuName.text = mList[position].name
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val ivIcon: ImageView = v.findViewById(R.id.ivIcon)
        val tvMenuName: TextView = v.findViewById(R.id.tvMenuName)
        val llMenu: LinearLayout = v.findViewById(R.id.llMenu)
    }
}
