/*
 * Reuses OfficialFlashActivity's paging, refresh, merging and click handling. It overrides only
 * the layout, the title, the list view, the adapter and the request, which goes to
 * systemNoticeList instead of the news list.
 */
package com.lantenex.software.app.ui.activity.message

import androidx.recyclerview.widget.RecyclerView
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.LastSystemNews
import com.lantenex.software.app.bean.PagesEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.ui.adapter.message.SysNotifiyAdapter
import kotlinx.android.synthetic.main.activity_sys_notifiy.*

/**
 * 系统通知: the signed-in user's system notices, page by page, as OfficialFlashActivity shows the
 * news; a notice with a link opens it in HtmlWebActivity.
 */
class SysNotifiyActivity : OfficialFlashActivity() {

    override fun getLayoutId(): Int = R.layout.activity_sys_notifiy

    override val listTitle = "系统通知"

    // The base initView reads rvList, so activity_sys_notifiy must contain rvSysNotifiy.
    override val rvList: RecyclerView get() = rvSysNotifiy

    override fun listAdapter(items: MutableList<LastSystemNews>, click: ViewOnItemClick): XrecyclerAdapter =
        SysNotifiyAdapter(items, this, click)

    // Uses the same callback type as the news request, so the base loadPage merges notices exactly
    // as it merges news.
    override fun requestPage(callBack: ApiCallBack<BaseModel<PagesEntity<LastSystemNews>>>) =
        HttpManager.getInstance().systemNoticeList("系统通知分页", pageIndex.toString(), pageSize, callBack)
}
