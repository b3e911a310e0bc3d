package com.lantenex.software.app.ui.activity.message

import android.os.Bundle
import android.view.View
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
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
import com.lantenex.software.app.ui.adapter.message.SysNotifiyAdapter
import kotlinx.android.synthetic.main.activity_sys_notifiy.*

/**
 * 系统通知: the signed-in user's system notices, page by page; a notice with a link opens it in HtmlWebActivity.
 */
class SysNotifiyActivity : BaseKt() {

    private val mNotices = ArrayList<LastSystemNews>()
    private lateinit var mAdapter: SysNotifiyAdapter

    override fun getLayoutId(): Int = R.layout.activity_sys_notifiy

    override fun initData() {
        intent.getParcelableExtra<EMMessage>("emMessage")?.let {
            EMUtils.unreadMessageCount(it.userName, it.msgId)
        }
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            systemNoticeList()
        }
        refreshLayout.setOnLoadMoreListener {
            pageIndex++
            systemNoticeList()
        }
    }

    fun systemNoticeList() {
        HttpManager.getInstance().systemNoticeList("系统通知分页", pageIndex.toString(), pageSize,
            object : ApiCallBack<BaseModel<PagesEntity<LastSystemNews>>>() {
                override fun onSuccess(data: BaseModel<PagesEntity<LastSystemNews>>?) {
                    if (pageIndex == 1) mNotices.clear()
                    data?.value?.records?.let { mNotices.addAll(it) }
                    mAdapter.update(mNotices)
                    if (mNotices.isEmpty()) llEmpty.show()
                    finishLoading()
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
        if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar.setLeftIvRes(R.mipmap.arrow_left_black)
        titleBar.setTitle("系统通知")
        titleBar.goneLine()
        LayoutManager.getInstance()?.initRecyclerView(rvSysNotifiy, true)
        mAdapter = SysNotifiyAdapter(mNotices, this, object : ViewOnItemClick {
            override fun setOnItemClickListener(view: View?, position: Int) {
                val notice = mNotices[position]
                if (notice.link.isNotEmpty()) HtmlWebActivity.actionStart1(this@SysNotifiyActivity, notice.link, notice.title)
            }
        })
        rvSysNotifiy.adapter = mAdapter
    }

    override fun onClick() {
        rl_back_button?.setOnClickListener {
            finishAfterTransition()
            EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
        }
    }
}
