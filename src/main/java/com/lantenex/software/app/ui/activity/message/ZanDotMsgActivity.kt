/*
 * Shows a paged, pull-to-refresh list of UserInfoEntity records fetched through
 * HttpManager.myZpStarList, with tap targets that open detail or FanFollowActivity screens.
 * initView builds the adapter over mZanDots and sets up the title bar. initData marks the
 * launching EMMessage as read, starts a refresh, and wires refresh and load-more to MyZpStarList.
 * The request callback rewrites mZanDots, the title count and the empty view, then posts a sticky
 * ToUIEvent. The inherited pageIndex is shared state: it decides whether a result replaces or
 * extends the list and which loading state ends.
 */
package com.lantenex.software.app.ui.activity.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.toActivityAnimation
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.hyphenate.chat.EMMessage
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.PagesEntity
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.ViewOnClick
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.profile.FanFollowActivity
import com.lantenex.software.app.ui.adapter.message.ZanDotAdapter
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_zan_dot_msg.*

import org.jetbrains.anko.internals.AnkoInternals

class ZanDotMsgActivity : BaseKt() {
    /**
     *  作品点赞（列表）
     */
    private val mZanDots = ArrayList<UserInfoEntity>()
    private lateinit var zanDotAdapter: ZanDotAdapter
    override fun getLayoutId(): Int = R.layout.activity_zan_dot_msg
    /**
     * 未读消息
     */
    override fun initData() {
        // The emMessage extra is optional; without it no message is marked as read.
        intent.getParcelableExtra<EMMessage>("emMessage")?.let {
            EMUtils.markMessagesAsRead(it.userName,it.msgId)
        }

        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            // Setting pageIndex back to 1 makes the success callback clear the list instead of
            // appending to it.
            pageIndex = 1
            MyZpStarList()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page number is raised before the request, so the callback sees the page being
            // loaded.
            pageIndex++
            MyZpStarList()
        }
    }

    /**
     *  用户对我作品点赞列表
     */
    fun MyZpStarList() {
        // The success callback calls zanDotAdapter, which initView assigns, so a load can only
        // finish cleanly after the adapter exists.
        HttpManager.getInstance().myZpStarList(
            "用户对我作品点赞列表", pageIndex.toString(), pageSize,
            object : ApiCallBack<BaseModel<PagesEntity<UserInfoEntity>>>() {
                override fun onSuccess(data: BaseModel<PagesEntity<UserInfoEntity>>?) {
                    val records = data?.value?.records
                    // Page 1 replaces the list and later pages append to it. For example, 10
                    // records on page 1 and then 10 on page 2 give 20 entries and the title
                    // "点赞\t20人".
                    if (pageIndex == 1) {
                        mZanDots.clear()
                    }
                    mZanDots.addAll(records as MutableList<UserInfoEntity>)
                    zanDotAdapter.update(mZanDots)

                    titleBar1.setTitle("点赞\t${mZanDots.size}人")
                    // The empty view appears only when the whole accumulated list is empty, not
                    // when a later page is empty.
                    if(mZanDots.size<=0){
                        llEmpty.show()
                        tvTip.text = "用更多作品换来更多点赞"
                    }
                    // pageIndex picks which indicator to stop: the refresh header on page 1 and
                    // the load-more footer otherwise.
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    // The sticky event is posted after every successful load, and also when the
                    // back button is pressed.
                    EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
                }

                // Errors are routed into onFail so the loading indicator is stopped on both
                // failure paths.
                override fun onError(t: Throwable?) {
                    onFail(0, t?.toString())
                }

                override fun onFail(errCode: Int, msg: String?) {
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }

            })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar1.setLeftIvRes(R.mipmap.arrow_left_black)
        titleBar1.title.paint.isFakeBoldText = true
        titleBar1.setTitle("点赞")
        titleBar1.goneLine()
        LayoutManager.getInstance()?.initRecyclerView(rvZanDot, true)
        zanDotAdapter = ZanDotAdapter(
            mZanDots,
            this,
            object : ViewOnItemClick {
                override fun setOnItemClickListener(view: View, position: Int) {
                    // The position from the adapter indexes mZanDots directly.
                    val userInfoEntity = mZanDots[position]
                    // Ignore repeated taps within 500 ms
                    if (System.currentTimeMillis() - first > 500L) {
                        // The shared timestamp is updated only when navigation actually happens,
                        // so the 500 ms window counts from the last accepted tap.
                        first = System.currentTimeMillis()
                        // Opens DetailKt in single-user mode, with the entity id as the value and
                        // its userId as the join-content key.
                        AnkoInternals.internalStartActivity(
                            this@ZanDotMsgActivity,
                            DetailKt::class.java,
                            arrayOf(
                                "TYPE_KEY" to DetailKt.TYPE_SINGLE_USER,
                                "TYPE_VALUE_KEY" to userInfoEntity.id.toString(),
                                "joinContentKey" to userInfoEntity.userId.toString()
                            )
                        )
                    }
                }
            },
            object : ViewOnClick {
                override fun onImgClick(view: View?, position: Int) {
                    val userInfoEntity = mZanDots[position]
                    val intent = Intent(this@ZanDotMsgActivity, FanFollowActivity::class.java)
                    intent.putExtra("typeShow", "2")
                    intent.putExtra("jietuId", userInfoEntity.id)
                    toActivityAnimation(this@ZanDotMsgActivity, intent)
                }
            }
        )
        // This listener and onImgClick start the same FanFollowActivity intent, with typeShow "2"
        // and jietuId set to the entity id.
        zanDotAdapter.setClick(object : ViewClickListener {
            override fun click(view: View, position: Int) {
                val userInfoEntity = mZanDots[position]
                val intent = Intent(this@ZanDotMsgActivity, FanFollowActivity::class.java)
                intent.putExtra("typeShow", "2")
                intent.putExtra("jietuId", userInfoEntity.id)
                toActivityAnimation(this@ZanDotMsgActivity, intent)
            }
        })

        rvZanDot.adapter = zanDotAdapter
    }

    override fun onClick() {
        // The back button closes the screen with its transition and posts the same sticky event
        // that a successful load posts.
        rl_back_button?.setOnClickListener {
            finishAfterTransition()
            EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
        }

    }
}
