/*
 * Shows a paged list of comment messages loaded from one of two server endpoints, picked by the
 * "typeComment" intent extra. initData reads the extras, marks the passed chat message read, and
 * wires the refresh layout. Pull-to-refresh resets pageIndex to 1 and load-more raises it before
 * calling the matching loader. Each loader's callback clears the shared mCommentMsgs on page 1,
 * appends the records, pushes the list to the adapter, stops the matching spinner and posts a
 * sticky ToUIEvent. Item taps open DetailKt for the comment's work, at most one every 500 ms.
 */
package com.lantenex.software.app.ui.activity.message

import android.os.Bundle
import android.view.View

import com.obvotra.library.common.EventBus
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.hyphenate.chat.EMMessage
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.CommentInfo
import com.lantenex.software.app.bean.PagesEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.adapter.message.CommentMsgAdapter

import kotlinx.android.synthetic.main.activity_comment_msg.*
import org.jetbrains.anko.startActivity

class CommentMsgActivity : BaseKt() {

    override fun getLayoutId(): Int {
        return R.layout.activity_comment_msg
    }

    /**
     * Selects the endpoint, adapter mode and title. Only "1" and "2" are handled; any other value
     * makes refresh and load-more call neither loader.
     */
    private var typeComment = "1"

    private lateinit var mCommentMsgAdapter: CommentMsgAdapter
    /**
     * Shared backing list: the adapter is built with this instance and both loaders replace or
     * extend it in place, so click positions index the rows shown.
     */
    private val mCommentMsgs: ArrayList<CommentInfo> = arrayListOf()
    override fun initData() {
        // If the extra is absent, toString on null yields the text "null", which matches neither
        // type.
        typeComment = (intent.getStringExtra("typeComment") as String?).toString()
        // When a chat message is passed in, marks it read by its user name and message id.
        intent.getParcelableExtra<EMMessage>("emMessage")?.let {
            EMUtils.markMessagesAsRead(it.userName, it.msgId)
        }
        // Starts the first load through the refresh path.
        refresh_Layout.autoRefresh()
        refresh_Layout.setOnRefreshListener {
            // Refresh always restarts from the first page, so the success callback clears old rows
            // before adding.
            pageIndex = 1
            if (typeComment == "1") {
                listOfMyJietu()
            }
            if (typeComment == "2") {
                commentAtMe()
            }
        }
        refresh_Layout.setOnLoadMoreListener {
            // Raised before the request; onFail steps it back, so retrying asks for the same page
            // again.
            pageIndex++
            if (typeComment == "1") {
                listOfMyJietu()
            }
            if (typeComment == "2") {
                commentAtMe()
            }
        }
    }

    /**
     * 对我作品的评论分页
     */
    fun listOfMyJietu() {
        // Requests page pageIndex of comments on the user's works. For example, with pageIndex 3
        // the records are appended after the two pages already held.
        HttpManager.getInstance().listOfMyJietu("对我作品的评论分页", pageIndex.toString(), pageSize, object :
            ApiCallBack<BaseModel<PagesEntity<CommentInfo>>>() {
            override fun onSuccess(model: BaseModel<PagesEntity<CommentInfo>>?) {
                val list = model?.value?.records
                // Page 1 means a refresh, so earlier rows are dropped; later pages only append.
                if (pageIndex == 1) {
                    mCommentMsgs.clear()
                }
                mCommentMsgs.addAll(list!!)
                // The "1" mode tells the adapter which kind of rows it shows; commentAtMe passes
                // "2".
                mCommentMsgAdapter.update(mCommentMsgs, "1")
                // The empty view and tip are shown only when no rows exist after merging.
                if (mCommentMsgs.size <= 0) {
                    llEmpty.show()
                    tvTip.text = "用更多作品换来更多评论"
                }
                titleBar.setTitle("评论")
                // The same page test chooses the spinner: page 1 came from refresh, any later page
                // from load-more.
                if (pageIndex == 1) {
                    refresh_Layout.finishRefresh()
                } else {
                    refresh_Layout.finishLoadMore()
                }
                // Posted sticky, so a subscriber that registers later still receives the latest
                // notice.
                EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
            }

            override fun onError(throwable: Throwable?) {
                // Errors reuse onFail with code 0 and the throwable's text, keeping spinner and
                // page handling in one place.
                onFail(0, throwable?.toString())
            }

            // Stops the spinner that was started; a failed load-more gives its page back.
            override fun onFail(errCode: Int, msg: String?) {
                if (pageIndex == 1) {
                    refresh_Layout.finishRefresh()
                } else {
                    refresh_Layout.finishLoadMore()
                    pageIndex--
                }
            }

        })
    }

    /**
     * 评论@我的
     */
    fun commentAtMe() {
        // Same flow as listOfMyJietu against the second endpoint, with adapter mode "2" and its
        // own empty tip and title.
        HttpManager.getInstance().commentAtMe("评论@我的分页接口", pageIndex.toString(), pageSize, object :
            ApiCallBack<BaseModel<PagesEntity<CommentInfo>>>() {
            override fun onSuccess(model: BaseModel<PagesEntity<CommentInfo>>?) {
                val list = model?.value?.records
                if (pageIndex == 1) {
                    mCommentMsgs.clear()
                }
                mCommentMsgs.addAll(list!!)
                mCommentMsgAdapter.update(mCommentMsgs, "2")
                if (mCommentMsgs.size <= 0) {
                    llEmpty.show()
                    tvTip.text = "用更多作品让更多人@你"
                }
                titleBar.setTitle("@我的")
                if (pageIndex == 1) {
                    refresh_Layout.finishRefresh()
                } else {
                    refresh_Layout.finishLoadMore()
                }
                EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
            }

            override fun onError(throwable: Throwable?) {
                onFail(0, throwable?.toString())
            }

            // Stops the spinner that was started; a failed load-more gives its page back.
            override fun onFail(errCode: Int, msg: String?) {
                if (pageIndex == 1) {
                    refresh_Layout.finishRefresh()
                } else {
                    refresh_Layout.finishLoadMore()
                    pageIndex--
                }
            }

        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar.setLeftIvRes(R.mipmap.arrow_left_black)
        titleBar.goneLine()
        LayoutManager.getInstance()?.initRecyclerView(rvCommentMsg, true)
        // The adapter receives the same mCommentMsgs instance the loaders fill, so the position
        // passed to clicks maps straight into it.
        mCommentMsgAdapter = CommentMsgAdapter(mCommentMsgs, this, object : ViewOnItemClick {
            override fun setOnItemClickListener(view: View?, position: Int) {
                val info = mCommentMsgs[position]
                if (typeComment == "1") {
                    // first holds the time of the last accepted tap. A second tap 300 ms later is
                    // ignored; one 600 ms later opens the screen.
                    if (System.currentTimeMillis() - first > 500) {
                        first = System.currentTimeMillis()
                        // Passes the tapped comment's work id and its owner's user id. A null
                        // jietu sends "null" for both.
                        startActivity<DetailKt>("TYPE_KEY" to DetailKt.TYPE_SINGLE_USER,
                            "TYPE_VALUE_KEY" to (info.jietu?.id).toString(),
                            "joinContentKey" to (info.jietu?.userId.toString()))
                    }
                }
                // This branch opens the same screen with the same extras as the "1" branch.
                if (typeComment == "2") {
                    if (System.currentTimeMillis() - first > 500) {
                        first = System.currentTimeMillis()
                        startActivity<DetailKt>("TYPE_KEY" to DetailKt.TYPE_SINGLE_USER,
                            "TYPE_VALUE_KEY" to (info.jietu?.id).toString(),
                            "joinContentKey" to (info.jietu?.userId).toString())
                    }
                }
            }
        })
        rvCommentMsg.adapter = mCommentMsgAdapter
    }

    override fun onClick() {
        rl_back_button?.setOnClickListener {
            // Leaving also posts the sticky MSGFM_EVENT, as every successful load does.
            finishAfterTransition()
            EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
        }
    }
}
