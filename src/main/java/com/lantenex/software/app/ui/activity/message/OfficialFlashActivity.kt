/*
 * Shows pages of news in a list with pull-to-refresh and load-more. Subclasses swap in their own
 * title, RecyclerView, adapter and request through the open members. initData marks an incoming
 * chat message as read and hooks up the refresh listeners. Those listeners set pageIndex, then
 * loadPage fetches through requestPage and merges the records into mNews, which the adapter and
 * the click handler share. A sticky MSGFM_EVENT is posted after each successful load and again
 * when the back button is pressed.
 */
package com.lantenex.software.app.ui.activity.message

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.hyphenate.chat.EMMessage
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.LastSystemNews
import com.lantenex.software.app.bean.PagesEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.adapter.message.OfficialFlashAdapter
import kotlinx.android.synthetic.main.activity_official_flash.*

/**
 * 官方快讯: the official news, page by page; a news item with a link opens it in HtmlWebActivity.
 * SysNotifiyActivity shows the user's system notices the same way, with its own title, list and
 * page request.
 */
open class OfficialFlashActivity : BaseKt() {

    // Backs both the adapter and the click lookup by position. It is cleared only when page 1
    // arrives.
    private val mNews = ArrayList<LastSystemNews>()
    // Set in initView. loadPage calls update on it, so it must be set before the first response
    // comes back.
    private lateinit var mAdapter: XrecyclerAdapter

    override fun getLayoutId(): Int = R.layout.activity_official_flash

    protected open val listTitle = "官方快讯"

    // A getter, so a subclass can return the list view from its own layout.
    protected open val rvList: RecyclerView get() = rvOfficialFlash

    protected open fun listAdapter(items: MutableList<LastSystemNews>, click: ViewOnItemClick): XrecyclerAdapter =
        OfficialFlashAdapter(items, this, click)

    // Sends the current pageIndex as a string along with pageSize. The callback receives the
    // page's records.
    protected open fun requestPage(callBack: ApiCallBack<BaseModel<PagesEntity<LastSystemNews>>>) =
        HttpManager.getInstance().systemNewsList("官方快讯分页", pageIndex.toString(), pageSize, callBack)

    override fun initData() {
        // The extra is optional. When it is present, that message is marked read by its userName
        // and msgId.
        intent.getParcelableExtra<EMMessage>("emMessage")?.let {
            EMUtils.markMessagesAsRead(it.userName, it.msgId)
        }
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            loadPage()
        }
        refreshLayout.setOnLoadMoreListener {
            // For example, after page 1 a load-more asks for page 2, and finishLoading then ends
            // the load-more indicator.
            pageIndex++
            loadPage()
        }
    }

    private fun loadPage() {
        requestPage(object : ApiCallBack<BaseModel<PagesEntity<LastSystemNews>>>() {
            override fun onSuccess(data: BaseModel<PagesEntity<LastSystemNews>>?) {
                // Page 1 replaces the list and later pages append to it. For example, 10 items
                // plus a second page of 10 gives 20.
                if (pageIndex == 1) mNews.clear()
                data?.value?.records?.let { mNews.addAll(it) }
                mAdapter.update(mNews)
                // The empty view is shown only when nothing is in the list after the merge.
                if (mNews.isEmpty()) llEmpty.show()
                finishLoading()
                // Posted sticky, so a subscriber that registers later still receives it.
                EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
            }

            override fun onError(t: Throwable?) {
                finishLoading()
            }

            override fun onFail(errCode: Int, msg: String?) {
                finishLoading()
            }
        })
    }

    private fun finishLoading() {
        // Chooses which indicator to end from pageIndex, so pageIndex must not change between the
        // request and its callback.
        if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar.setLeftIvRes(R.mipmap.arrow_left_black)
        titleBar.setTitle(listTitle)
        titleBar.goneLine()
        LayoutManager.getInstance()?.initRecyclerView(rvList, true)
        mAdapter = listAdapter(mNews, object : ViewOnItemClick {
            override fun setOnItemClickListener(view: View?, position: Int) {
                // The position indexes mNews directly, so the adapter must show mNews in the same
                // order.
                val news = mNews[position]
                // A news item with an empty link does nothing when tapped.
                if (news.link.isNotEmpty()) HtmlWebActivity.actionStart1(this@OfficialFlashActivity, news.link, news.title)
            }
        })
        rvList.adapter = mAdapter
    }

    override fun onClick() {
        // Does not call super, so only the back button is wired here. The safe call covers a
        // layout without it.
        rl_back_button?.setOnClickListener {
            finishAfterTransition()
            EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
        }
    }
}
