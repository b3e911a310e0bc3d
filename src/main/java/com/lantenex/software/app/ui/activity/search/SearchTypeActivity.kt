/*
 * Shows five search categories as a grid; tapping one opens SearchActivity with that category's
 * type code, "1" to "5", passed as the "pos" extra. initView does all the work in order: it
 * restyles the TitleBar2 header, fills mSearchTypes, sets up the grid and then attaches the
 * adapter. The adapter and the click handler share the same list, so a tapped position maps
 * straight to a type code. The imported `first` timestamp throttles launches; any other code that
 * also writes it shares the same window.
 */
package com.lantenex.software.app.ui.activity.search

import android.os.Bundle
import android.view.View

import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.adapter.search.SearchTypeAdapter
import com.lantenex.software.app.ui.bean.HomeIcon
import com.lantenex.software.app.ui.widget.TitleBar2

import kotlinx.android.synthetic.main.activity_search_type.*

import org.jetbrains.anko.internals.AnkoInternals

class SearchTypeActivity : BaseKt() {

    /**
     * The same list is handed to the adapter and indexed by click position, so its order decides
     * which type code each cell sends.
     */
    private val mSearchTypes = java.util.ArrayList<HomeIcon>()

    private lateinit var searchAdapter: SearchTypeAdapter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The header shows an image in place of its text title, and its right-side text and icon
        // are hidden.
        findViewById<TitleBar2>(R.id.titleBar).title.gone()
        findViewById<TitleBar2>(R.id.titleBar).ivTitle.show()
        findViewById<TitleBar2>(R.id.titleBar).ivTitle.setImageResource(R.mipmap.sousuoleixingbiaoti)
        findViewById<TitleBar2>(R.id.titleBar).bgView.setBackgroundColor(resources.getColor(R.color.col_ed))
        findViewById<TitleBar2>(R.id.titleBar).ivBack.setImageResource(R.mipmap.arrow_left_black)
        findViewById<TitleBar2>(R.id.titleBar).fLTvRight.gone()
        findViewById<TitleBar2>(R.id.titleBar).ivRight.gone()
        findViewById<TitleBar2>(R.id.titleBar).ivBack.vClick { finish() }

        // Items are added in index order, so positions 0 to 4 carry type codes "1" to "5"; tapping
        // position 2 sends "3".
        for (i in 0..4) {
            when (i) {
                0 -> mSearchTypes.add(HomeIcon(R.mipmap.icon_search_tag1, "标签", "1"))
                1 -> mSearchTypes.add(HomeIcon(R.mipmap.icon_search_user_id1, "用户ID", "2"))
                2 -> mSearchTypes.add(HomeIcon(R.mipmap.icon_search_tall1, "话题", "3"))
                3 -> mSearchTypes.add(HomeIcon(R.mipmap.icon_search_time1, "时间戳", "4"))
                4 -> mSearchTypes.add(HomeIcon(R.mipmap.icon_search_app_name1, "APP截名称", "5"))
            }
        }

        // The safe call skips grid setup entirely if LayoutManager.instance is null, leaving the
        // list without a layout manager.
        LayoutManager.instance?.initRecyclerGrid(rvSearchType, 3)
        searchAdapter = SearchTypeAdapter(mSearchTypes, this, object : ViewOnItemClick {
            override fun setOnItemClickListener(view: View, position: Int) {
                // Ignore repeated clicks within 500 ms
                if (System.currentTimeMillis() - first > 500L) {
                    // With first at 1000, a tap at 1300 is dropped (300 is not over 500) and a tap
                    // at 1600 launches (600 is), resetting first to 1600.
                    first = System.currentTimeMillis()
                    // Anko turns the pair into an Intent extra, so SearchActivity receives the
                    // type code as the String "pos".
                    AnkoInternals.internalStartActivity(
                        this@SearchTypeActivity,
                        SearchActivity::class.java,
                        arrayOf("pos" to mSearchTypes[position].type)
                    )
                }
            }
        })
        rvSearchType.adapter = searchAdapter
    }


    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_type
    }
}
