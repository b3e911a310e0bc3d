/*
 * Builds the message tab: a list whose first six rows summarize follows, likes, official news,
 * system notices, comments and @-mentions from one server reply, followed by one row per chat
 * conversation with its last message and sender info. A refresh, from the pull gesture or an
 * MSGFM_EVENT, calls messageInfo. On success it rebuilds the summary rows in setDataView, which
 * then calls getAllConversations, and handleConversations appends conversation rows after a
 * user-info lookup. All rows live in the single mMessages list the adapter was created with in
 * initView, so initView must run before any reply arrives. Taps route by row kind to a detail
 * screen or to chat.
 */
package com.lantenex.software.app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.LogUtil
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.savePreferences
import com.obvotra.library.common.utils.toActivityAnimation
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.ui.fragment.BaseFragment
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMUserInfo
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.MessageInfoEntity
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.getStatusBarHeight
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.data.easeimkit.common.entity.ConversationInfo
import com.lantenex.software.app.data.easeimkit.common.listener.MyEMMessageListener
import com.lantenex.software.app.ui.activity.message.ChatMsgActivity
import com.lantenex.software.app.ui.activity.message.CommentMsgActivity
import com.lantenex.software.app.ui.activity.message.OfficialFlashActivity
import com.lantenex.software.app.ui.activity.message.SysNotifiyActivity
import com.lantenex.software.app.ui.activity.message.ZanDotMsgActivity
import com.lantenex.software.app.ui.activity.profile.FanFollowActivity
import com.lantenex.software.app.ui.adapter.message.MessageAdapter
import com.lantenex.software.app.ui.bean.HomeIcon
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.topPadding

/*
* 消息
*/
class MsgFM : BaseFragment() {
    /**
     * Holds the conversation list most recently passed to handleConversations.
     */
    private var mData: List<*>? = null
    /**
     * Reset to a fresh empty list at the start of each getAllConversations call.
     */
    private var result: List<Any>? = null
    private lateinit var mMsgAdapter: MessageAdapter
    private lateinit var myEMMessageListener: MyEMMessageListener
    /**
     * Last summary reply from the server. It starts as a default entity, and a reply without a
     * value leaves it unchanged.
     */
    var messageEntity = MessageInfoEntity()
    /**
     * Backing list shared with the adapter. It holds HomeIcon rows first and ConversationInfo rows
     * after them. setDataView clears it and refills it, and handleConversations only appends to
     * it.
     */
    var mMessages: ArrayList<Any> = ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.fm_msg
    }
    /**
     * Registers the chat message listener that onDestroyView removes, so the two calls stay paired
     * per view.
     */
    override fun initData() {
        myEMMessageListener = MyEMMessageListener()
        val chatManager = EMClient.getInstance()!!.chatManager()
        chatManager.addMessageListener(myEMMessageListener)
        // Load-more is turned off, so pulling down is the only gesture that reloads the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_Layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_Layout).setOnRefreshListener {
            setPageIndex(1)
            messageInfo()
        }
    }

    /**
     * Error and fail replies only stop the refresh animation, so the rows already shown stay as
     * they were. Only a success rebuilds the list.
     */
    fun messageInfo() {
        HttpManager.getInstance().messageInfo("信消息首页", object : ApiCallBack<BaseModel<MessageInfoEntity>>() {
            override fun onSuccess(response: BaseModel<MessageInfoEntity>?) {
                // Every answer ends the refresh, unless the view is already gone. A reply without
                // a value keeps the entity shown before.
                messageEntity = response?.value ?: messageEntity
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_Layout)
                    ?.finishRefresh()
                // Rebuilds the summary rows and, from there, starts loading conversations again.
                setDataView()
            }

            override fun onError(t: Throwable?) {
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_Layout)?.finishRefresh()
            }

            override fun onFail(code: Int, msg: String?) {
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_Layout)?.finishRefresh()
            }

        })
    }

    /**
     * Picks where conversations come from using a stored flag. The flag defaults to false, so the
     * first call fetches from the server. Only a successful fetch sets the flag to true, and later
     * calls then read the local conversations. If that first fetch fails, the flag stays false and
     * the next refresh tries the server again.
     */
    fun getAllConversations() {
        result = ArrayList()
        val key = getPreferences("key_getallconversations", false)
        if (key as Boolean) {
            //之前获取过所有会话，直接取本地数据
            EMUtils.getAllConversations(object : EMValueCallBack<List<EMConversation>> {
                override fun onSuccess(value: List<EMConversation>) {
                    LogUtils.d("会话列表===" + value.size)
                    handleConversations(value)
                }

                override fun onError(error: Int, errorMsg: String?) {
                    LogUtil.d("获取会话列表失败", errorMsg)
                }
            })
        } else {
            //第一次拉去数据
            EMUtils.fetchConversationsFromServer(object : EMValueCallBack<List<EMConversation>> {
                override fun onSuccess(value: List<EMConversation>) {
                    // Set before the list is handled, so the flag is stored even if handling the
                    // result goes wrong later.
                    savePreferences("key_getallconversations", true)
                    LogUtils.d("首次登录获取会话列表===" + value.size)
                    handleConversations(value)
                }

                override fun onError(error: Int, errorMsg: String?) {
                    LogUtil.d("首次登录获取会话列表失败", errorMsg)
                }

            })

        }
    }

    /**
     * Walks the conversations and collects each last message, along with its userName, into two
     * lists kept in the same order. Conversations with no last message are skipped. If none
     * remain, no lookup is made and the list keeps only the six summary rows.
     */
    fun handleConversations(result: List<EMConversation>) {
        //系统返回的会话列表，取每个会话的最后一条消息并查询对应用户信息
        mData = result
        var userIds = mutableListOf<String>()
        var messages = mutableListOf<EMMessage>()

        for (item in result) {
            var lastMessage = item.lastMessage
            if (lastMessage != null) {
                userIds.add(lastMessage.userName)
                messages.add(lastMessage)
            }
        }
        if (userIds.size > 0) {
            // Looks up user info for all collected names in one request. The reply map is keyed by
            // userName.
            EMUtils.fetchUserInfoByUserId(userIds.toTypedArray(), object :
                EMValueCallBack<Map<String?, EMUserInfo?>?> {
                override fun onSuccess(value: Map<String?, EMUserInfo?>?) {
                    // Each message is paired with the info found under its userName, or with null
                    // when the map has no entry for it. Three messages give three ConversationInfo
                    // rows appended after the summary rows.
                    for (itemEntity in messages) {
                        mMessages.add(ConversationInfo(itemEntity, value?.get(itemEntity.userName)))
                    }
                    // The adapter update runs on the main thread whatever thread delivers the
                    // callback. If the fragment has no activity, the rows are still appended, but
                    // the adapter is not told.
                    this@MsgFM.activity?.runOnUiThread {
                        mMsgAdapter.update(mMessages)
                    }
                }

                // A failed lookup adds nothing, so only the summary rows show.
                override fun onError(error: Int, errorMsg: String?) {

                }

            })
        }
    }

    //设置消息页面数据
    private fun setDataView() {
        // Clearing here also drops the conversation rows from the previous load.
        // getAllConversations adds them back afterwards.
        mMessages.clear()
        for (i in 0..7) {
            // Rows are added in a fixed order with type codes "1" to "6", which the click handler
            // in initView maps to screens.
            when (i) {
                0 -> {//被关注
                    var mContent = messageEntity.lastFollowMe
                    // A null or empty name gives placeholder text. Otherwise the action text is
                    // appended, so "abc" becomes "abc关注了你".
                    if (mContent.isNullOrEmpty()) {
                        mContent = "暂无人关注你"
                    } else {
                        mContent = "$mContent" + "关注了你"
                    }
                    mMessages.add(
                        HomeIcon(
                            "关注了你",
                            "1",
                            mContent,
                            messageEntity.newFollowMeCount
                        )
                    )
                }

                1 -> {//被点赞
                    var mContent = messageEntity.lastStarMe
                    if (mContent.isNullOrEmpty()) {
                        mContent = "暂无人赞你的作品"
                    } else {
                        mContent = "$mContent" + "赞了你的作品"
                    }
                    mMessages.add(
                        HomeIcon(
                            "点赞",
                            "2",
                            mContent,
                            messageEntity.newStarMeCount
                        )
                    )
                }
                2 -> {//官方快讯
                    // Text is the news title, two tabs, then its createTime formatted as "MM-dd".
                    // When there is no news entry, an empty title is used and time2String receives
                    // an empty string.
                    val mContent =
                        (if (messageEntity.lastSystemNews != null) messageEntity.lastSystemNews?.title else "") + "\t\t" + time2String(
                            (if (messageEntity.lastSystemNews != null) messageEntity.lastSystemNews?.createTime else "").toString(),
                            "MM-dd"
                        )
                    mMessages.add(
                        HomeIcon(
                            "官方快讯",
                            "3",
                            mContent,
                            messageEntity.newSystemNewsCount
                        )
                    )
                }
                3 -> {//系统通知
                    // Built the same way as the official news row, but from lastSystemNotice.
                    val mContent =
                        (if (messageEntity.lastSystemNotice != null) messageEntity.lastSystemNotice?.title else "") + "\t\t" + time2String(
                            (if (messageEntity.lastSystemNotice != null) messageEntity.lastSystemNotice?.createTime else "").toString(),
                            "MM-dd"
                        )
                    mMessages.add(
                        HomeIcon(
                            "系统通知",
                            "4",
                            mContent,
                            messageEntity.newSystemNoticeCount
                        )
                    )
                }
                4 -> {//评论
                    var mContent = messageEntity.lastUserComment
                    if (mContent.isNullOrEmpty()) {
                        mContent = "暂无人评论你的作品"
                    } else {
                        mContent = "$mContent" + "评论了你的作品"
                    }
                    mMessages.add(
                        HomeIcon(
                            "评论",
                            "5",
                            mContent,
                            messageEntity.newUserComment
                        )
                    )
                }
                5 -> {
                    // Same pattern as the comment row, for @-mentions. Its type code "6" opens the
                    // comment screen in its second mode.
                    var mContent = messageEntity.lastUserCommentAt
                    if (mContent.isNullOrEmpty()) {
                        mContent = "暂无人@你"
                    } else {
                        mContent = "$mContent" + "@了你"
                    }
                    mMessages.add(
                        HomeIcon(
                            "@我的",
                            "6",
                            mContent,
                            messageEntity.newUserCommentAt
                        )
                    )
                }
            }

        }
        // Shows the six summary rows right away. Conversation rows arrive later through the
        // asynchronous lookup.
        mMsgAdapter.update(mMessages)
        getAllConversations()

    }

    override fun initView(mView: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text = "信息"
        requireView().findViewById<AppCompatTextView>(R.id.tvTitle).paint.isFakeBoldText = true
        // Sets the spacer height to the notch height minus the status bar height, or 0 when no
        // notch height is recorded. For example, a notch height of 80 and a status bar of 60 give
        // 20 px.
        var height = 0
        if (CommonCode.mNotchHeight == 0) {
            height = 0
        } else {
            height = CommonCode.mNotchHeight - getStatusBarHeight
        }
        var mLayoutParams = requireView().findViewById<View>(R.id.viewTitle).layoutParams as
                RelativeLayout.LayoutParams
        mLayoutParams.height = height
        requireView().findViewById<View>(R.id.viewTitle).layoutParams = mLayoutParams
        (requireView().findViewById<AppCompatTextView>(R.id.tvTitle).layoutParams as RelativeLayout.LayoutParams).height =
            dip2px(60f) + getStatusBarHeight
        requireView().findViewById<View>(R.id.tvTitle).topPadding = getStatusBarHeight
        requireView().findViewById<View>(R.id.tvTitle).bottomPadding = dip2px(4f)
        LayoutManager.getInstance()?.initRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvMsg), true)
        // The adapter keeps a reference to mMessages, so later changes to that list are shown by
        // calling update on the same list.
        mMsgAdapter = MessageAdapter(mMessages, this@MsgFM, object : ViewOnItemClick {
            override fun setOnItemClickListener(view: View?, position: Int) {
                if (mMessages[position] is HomeIcon) {
                    // Type codes match those set in setDataView. "1" passes typeShow "1" to the
                    // follow screen. "5" and "6" open the same comment screen with typeComment "1"
                    // or "2".
                    when ((mMessages[position] as HomeIcon).type) {
                        "1" -> {
                            var mIntent = Intent(activity, FanFollowActivity::class.java)
                            mIntent.putExtra("typeShow", "1")
                            activity?.toActivityAnimation(mIntent)

                        }

                        "2" -> {
                            var mIntent = Intent(activity, ZanDotMsgActivity::class.java)
                            activity?.toActivityAnimation(mIntent)

                        }

                        "3" -> {
                            var mIntent = Intent(activity, OfficialFlashActivity::class.java)
                            activity?.toActivityAnimation(mIntent)

                        }
                        "4" -> {
                            var mIntent = Intent(activity, SysNotifiyActivity::class.java)
                            activity?.toActivityAnimation(mIntent)
                        }
                        "5" -> {
                            //评论
                            var mIntent = Intent(activity, CommentMsgActivity::class.java)
                            mIntent.putExtra("typeComment", "1")
                            activity?.toActivityAnimation(mIntent)
                        }
                        "6" -> {
                            //@
                            var mIntent = Intent(activity, CommentMsgActivity::class.java)
                            mIntent.putExtra("typeComment", "2")
                            activity?.toActivityAnimation(mIntent)
                        }
                        else -> {
                        }
                    }
                } else if (mMessages[position] is ConversationInfo) {
                    var mIntent = Intent(activity, ChatMsgActivity::class.java)
                    val conversation = mMessages[position] as ConversationInfo
                    // The sticky event carries the peer's nickname and userId, and it is posted
                    // before the chat screen starts so that screen can still receive it after it
                    // registers. When the user info is missing, both values become the text "null"
                    // through toString.
                    EventBus.postSticky(
                        ToUIEvent(
                            ToUIEvent.CHAT_EVENT,
                            OauthEntity(
                                conversation.emUserInfo?.nickName.toString(),
                                conversation.emUserInfo?.userId.toString()
                            )
                        )
                    )

                    activity?.toActivityAnimation(mIntent)
                }

            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvMsg).adapter = mMsgAdapter

    }

    /**
     * Removes the listener added in initData, once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val chatManager = EMClient.getInstance()!!.chatManager()
        chatManager.removeMessageListener(myEMMessageListener)
    }

    override fun onEvent(any: Any) {
        super.onEvent(any)
        // Only MSGFM_EVENT is handled. It reloads the same way a pull-to-refresh does. Other tags
        // do nothing here.
        when ((any as ToUIEvent).tag) {
            ToUIEvent.MSGFM_EVENT -> {
                setPageIndex(1)
                messageInfo()
            }
        }
    }

}
