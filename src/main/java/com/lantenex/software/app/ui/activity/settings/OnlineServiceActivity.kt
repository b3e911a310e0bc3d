/*
 * Shows a list of online service entries in a RecyclerView under a bold title with a back arrow.
 * initView builds four default HomeIcon items and passes them to OnLineSerAdapter, so what each
 * row shows is decided by the adapter for its position. The item click listener has an empty body.
 */
package com.lantenex.software.app.ui.activity.settings

import android.os.Bundle
import android.view.View

import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.ui.activity.BaseActivity
import com.lantenex.software.app.R
import com.lantenex.software.app.ui.adapter.settings.OnLineSerAdapter
import com.lantenex.software.app.ui.bean.HomeIcon

import kotlinx.android.synthetic.main.activity_online_service.*

class OnlineServiceActivity : BaseActivity() {

    // Filled only in initView; its size sets the row count the adapter is given.
    private val mOnLineSers = java.util.ArrayList<HomeIcon>()

    private lateinit var mOnLineAdapter: OnLineSerAdapter

    override fun getLayoutId(): Int = R.layout.activity_online_service

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        title_Bar.goneLine()
        title_Bar.setLeftIvRes(R.mipmap.arrow_left_black)
        title_Bar.title.paint.isFakeBoldText = true
        title_Bar.setTitle("在线客服和粉丝微信群")

        // The range 0..3 is inclusive, so four entries are added, each built with HomeIcon's
        // default constructor.
        for (i in 0..3) {
            mOnLineSers.add(HomeIcon())
        }

        // The safe call skips list setup if LayoutManager.instance is null; the adapter is still
        // attached below either way.
        LayoutManager.instance?.initRecyclerView(rvOnLine, true)
        mOnLineAdapter = OnLineSerAdapter(mOnLineSers, this, object : ViewOnItemClick {
            override fun setOnItemClickListener(view: View, position: Int) {

            }
        })
        rvOnLine.adapter = mOnLineAdapter
    }
}
