/*
 * Shows a grid of ShotBean images, four across, each with a selection badge whose icon follows the
 * bean's select flag. Taps on the image and on the badge frame both go to the one
 * ViewClickListener. update replaces the whole list and sets whether badges are visible.
 * updateItem changes one bean's flag and rebinds only that row.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.Target
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.screenArray
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.bean.ShotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class ShotImgsAdapter(context: Context, listener: ViewClickListener) :
    RecyclerView.Adapter<ShotImgsAdapter.VH>() {
    private val mContext: Context = context
    private val mListener: ViewClickListener
    private val mList: MutableList<ShotBean> = ArrayList()
    /**
     * When false, every row's badge is gone. Only update changes it.
     */
    private var ivSelect = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view: View = View.inflate(mContext, R.layout.item_shot, null)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val ivImg = holder.ivImg
        // Both clicks report their bind-time position. The view passed in, either ivImg or
        // ivSelect, lets the listener tell an image tap from a badge tap.
        vClick(ivImg) {
            mListener.click(ivImg, position)
        }

        if (ivSelect) {
            show(holder.ivSelect)
        } else {
            gone(holder.ivSelect)
        }

        vClick(holder.flSelect) {
            mListener.click(holder.ivSelect, position)
        }

        // updateItem(position, select) changes this flag and then rebinds the row, so the icon
        // here stays in step with the list.
        holder.ivSelect.setImageResource(if (mList[position].select) R.mipmap.icon_shot_select1 else R.drawable.icon_unselect)

        // Decodes at original size in RGB_565 and shows the empty placeholder until loaded.
        // dontAnimate turns off the fade-in.
        Glide.with(mContext)
            .load(mList[position].path)
            .dontAnimate()
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.empty)
            .into(holder.ivImg)

        calculate(holder.ivImg)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The image's parent must be a FrameLayout, or the cast throws. Width is a quarter of
     * screenArray[0] less 3dp, and height scales it by 32/30 using integer math. For example, 1080
     * with dip2px(3)=9 gives 1071/4 = 267 wide and 267*32/30 = 284 high.
     */
    private fun calculate(v: View) {
        val params = v.layoutParams as FrameLayout.LayoutParams
        params.width = (screenArray[0] - dip2px(3f)) / 4
        params.height = (screenArray[0] - dip2px(3f)) / 4 * 32 / 30
        v.layoutParams = params
    }

    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val ivImg = v.findViewById<AppCompatImageView>(R.id.ivImg)
        val ivSelect = v.findViewById<AppCompatImageView>(R.id.ivSelect)
        val flSelect = v.findViewById<FrameLayout>(R.id.flSelect)
    }

    /**
     * The badge-visibility flag applies to all rows, so the full redraw that follows is needed.
     */
    fun update(argList: List<ShotBean>,ivSelect:Boolean) {
        mList.clear()
        mList.addAll(argList)
        this.ivSelect = ivSelect
        notifyDataSetChanged()
    }

    fun updateItem(position: Int, select: Boolean) {
        // The bean is changed in place, so the position must be within the current list.
        mList[position].select = select
        notifyItemChanged(position)
    }

    fun updateItem(position: Int, path: String) {
        notifyItemChanged(position)
    }

    init {
        mListener = listener
    }
}
