package com.lantenex.software.app.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of ready-made views (feed items or a post's images). update replaces the whole list.
 */
class HotVpAdapter : PagerAdapter() {

    private val mViews = mutableListOf<View>()

    fun update(views: List<View>) {
        mViews.clear()
        mViews.addAll(views)
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViews[position]
        // A view kept from an earlier page set may still sit in the pager.
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount() = mViews.size

    override fun getItemPosition(obj: Any): Int {
        val index = mViews.indexOf(obj)
        return if (index == -1) PagerAdapter.POSITION_NONE else index
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
