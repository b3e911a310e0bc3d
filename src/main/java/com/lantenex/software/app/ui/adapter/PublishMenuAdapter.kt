/*
 * Lists AppInfoBean entries as menu rows, each with a name and an icon loaded through GlideUtils,
 * using R.mipmap.empty as the placeholder. update swaps in a new list and rebinds every row. A tap
 * on a row passes llMenu and the row's position to the listener, which must look up the entry by
 * that position.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotra.library.common.utils.GlideUtils
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.AppInfoBean
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class PublishMenuAdapter(private val mContext: Context, private val mListener: ViewClickListener) :
    RecyclerView.Adapter<PublishMenuAdapter.VH>() {
    private val mList: MutableList<AppInfoBean> = arrayListOf()
    fun update(argList: List<AppInfoBean>) {
        mList.clear()
        mList.addAll(argList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(
            View.inflate(
                mContext,
                R.layout.item_publish_menu,
                null
            )
        )

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Each bind sets a fresh click handler, so the position reported is the one from the
        // latest bind. The full refresh in update rebinds every row, which keeps these positions
        // current.
        holder.llMenu.vClick {
            mListener.click(holder.llMenu, position)
        }
        // No load starts when iconImg is empty, so ivIcon keeps whatever drawable it already has.
        // Otherwise the image fetched is icon5Img.
        if (mList[position].iconImg.isNotEmpty()) {
            //设置加载图片
            GlideUtils.setGlideImg(mContext, mList[position].icon5Img, R.mipmap.empty, holder.ivIcon)
        }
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
