/*
 * Shows ShotBean images in a RecyclerView, each loaded from its path into a square cell about a
 * third of the screen wide. update replaces the whole list and redraws every row. Each tap on a
 * cell passes the image view and its bound position to the ViewClickListener given at
 * construction.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.obvotra.library.common.utils.GlideUtils
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.getScreenArray
import com.lantenex.software.app.common.utils.vLClick
import com.lantenex.software.app.ui.bean.ShotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class PublishAddAdapter(private val mContext: Context, private val mListener: ViewClickListener) :
    RecyclerView.Adapter<PublishAddAdapter.VH>() {
    private val mList: MutableList<ShotBean> = arrayListOf()
    fun update(argList: List<ShotBean>) {
        mList.clear()
        mList.addAll(argList)
        notifyDataSetChanged()
    }

    /**
     * The item is inflated with no parent, so the root's XML layout_ attributes are not applied
     * and RecyclerView gives the row its default layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(
            View.inflate(
                mContext,
                R.layout.item_select_img,
                null
            )
        )

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.ivAdd.vLClick {
            mListener.click(holder.ivAdd, position)
        }
        // Three square cells per row, leaving out item spacing and side margins
        (holder.ivAdd.layoutParams as FrameLayout.LayoutParams).apply {
            // This uses integer division: with a screen width of 1080 and dip2px returning 15 and
            // 78, the width is (1080 - 30 - 156) / 3 = 298 px. The cast needs ivAdd's parent in
            // item_select_img to be a FrameLayout.
            width = (getScreenArray()[0] - dip2px(5f) * 2 - dip2px(26f) * 2) / 3
            height = width
            holder.ivAdd.layoutParams = this
        }
        GlideUtils.setGlideImg(mContext, mList[position].path, R.mipmap.empty, holder.ivAdd)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val ivAdd: ImageView = v.findViewById(R.id.ivAdd)
    }
}
