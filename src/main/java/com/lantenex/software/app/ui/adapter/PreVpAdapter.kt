/*
 * Feeds a ViewPager with full-screen image pages, one ImageView per ShotBean path. Pages are
 * created in instantiateItem and removed in destroyItem. update replaces the list and notifies the
 * pager.
 */
package com.lantenex.software.app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.bean.ShotBean

class PreVpAdapter(private val mContext: Context) : PagerAdapter() {

    private val mDataList = mutableListOf<ShotBean>()

    fun update(argList: MutableList<ShotBean>) {
        mDataList.clear()
        mDataList.addAll(argList)
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Each page is a new ImageView that fills the container. Glide decodes the image at its
        // source size in RGB_565, which uses two bytes per pixel instead of four and lowers memory
        // use for large images.
        val imageView = ImageView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Load at original size, without animation
        Glide.with(mContext)
                .load(mDataList[position].path)
                .dontAnimate()
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.empty)
                .into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = mDataList.count()

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
     * so update shows new images even at positions that did not change.
     */
    override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
