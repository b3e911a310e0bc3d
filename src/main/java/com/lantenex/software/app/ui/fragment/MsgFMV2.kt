/*
 * Shows the user's chat conversations from the Hyphenate SDK, one row per conversation pairing its
 * last message with the sender's user info, and opens a screen chosen by that message's sender id
 * when a row is tapped. initView builds the title bar, the recycler view and the adapter around
 * mMessages. initData registers the message listener, wires pull-to-refresh and loads
 * conversations. Loading runs getAllConversations, then handleConversations, then a user-info
 * fetch whose callback refills mMessages, updates the adapter and sends a summed unread count to
 * the host activity. A MSGFM_EVENT arriving through onEvent starts the same reload.
 */
package com.lantenex.software.app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.apkfuns.logutils.LogUtils
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.LogUtil
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.gone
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
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.getStatusBarHeight
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.data.easeimkit.common.entity.ConversationInfo
import com.lantenex.software.app.data.easeimkit.common.listener.MyEMMessageListener
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.message.ChatMsgActivity
import com.lantenex.software.app.ui.activity.message.CommentMsgActivity
import com.lantenex.software.app.ui.activity.message.OfficialFlashActivity
import com.lantenex.software.app.ui.activity.message.SysNotifiyActivity
import com.lantenex.software.app.ui.activity.message.ZanDotMsgActivity
import com.lantenex.software.app.ui.activity.profile.FanFollowActivity
import com.lantenex.software.app.ui.adapter.message.MessageV2Adapter
import kotlinx.android.synthetic.main.fm_msg.*
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.bottomPadding

class MsgFMV2 : BaseFragment() {


    private var mData: List<*>? = null
    private lateinit var mMsgAdapter: MessageV2Adapter
    /**
     * Rows of ConversationInfo, cleared and refilled in place by each successful user-info
     * callback; the click handler indexes it by adapter position, so it must match what the
     * adapter shows.
     */
    private var mMessages = ArrayList<Any>()

    override fun initData() {

        // Registers the SDK message listener before loading; initHx adds it only once the privacy
        // preference is true.
        initHx()
        refresh_Layout.setEnableLoadMore(false)
        // Load-more is off, so a pull always reloads the whole list. Both callback paths in
        // getAllConversations finish the refresh animation on success and on error.
        refresh_Layout.setOnRefreshListener { getAllConversations() }

        // When not logged in nothing is loaded and the list keeps its current rows.
        if (UserManager.isLogin2()) {
            getAllConversations()
        }
    }

    /**
     * 获取所有会话消息
     */
    fun getAllConversations() {

        // The flag picks the source. While it is false, the default, conversations are fetched
        // from the server, and only a successful fetch saves true. Later calls then use
        // EMUtils.getAllConversations, and a failed server fetch leaves the flag false so the next
        // refresh tries the server again.
        if ("key_getallconversations".getPreferences(false) as Boolean) {
            EMUtils.getAllConversations(object : EMValueCallBack<List<EMConversation>> {
                override fun onSuccess(conversationInfo: List<EMConversation>) {
                    LogUtils.d("会话列表===" + conversationInfo.size)
                    refresh_Layout.finishRefresh()
                    handleConversations(conversationInfo)
                }
                override fun onError(errorCode: Int, errorStr: String?) {
                    LogUtil.d("获取会话列表失败", errorStr)
                    refresh_Layout?.finishRefresh()
                }
            })
        } else {
            EMUtils.fetchConversationsFromServer(object : EMValueCallBack<List<EMConversation>> {
                override fun onSuccess(conversationInfo: List<EMConversation>) {
                    "key_getallconversations".savePreferences(true)
                    LogUtils.d("首次登录获取会话列表===" + conversationInfo.size)
                    refresh_Layout.finishRefresh()
                    handleConversations(conversationInfo)
                }

                override fun onError(errorCode: Int, errorStr: String?) {
                    LogUtil.d("首次登录获取会话列表失败", errorStr)
                    refresh_Layout?.finishRefresh()
                }
            })
        }
    }

    /**
     * An empty list changes nothing: the empty view stays visible, no user info is fetched and
     * existing rows are kept.
     */
    fun handleConversations(conversationInfo: List<EMConversation>) {
        mData = conversationInfo
        if (conversationInfo.isNotEmpty()) {
            // Hides the empty view on the UI thread because the conversation callback that calls
            // this method may run elsewhere.
            activity?.runOnUiThread {
                llEmpty.gone()
            }

            // lastMessages keeps one entry per conversation, in order, null included; userNames
            // only holds senders of non-null last messages. A null entry gets no row.
            val userNames = arrayListOf<String>()


            //查询用户
            val lastMessages:ArrayList<EMMessage?> = arrayListOf()

            conversationInfo.forEach {

                val lastMessage = it.getLastMessage()

                lastMessage?.let {
                    userNames.add(it.userName)
                }

                lastMessages.add(lastMessage)

            }

            // If every conversation lacks a last message, userNames is empty, no fetch is made and
            // the rows stay as they were.
            if (userNames.size > 0) {
                EMUtils.fetchUserInfoByUserId(
                        userNames.toTypedArray(),
                        object : EMValueCallBack<MutableMap<String, EMUserInfo>> {
                            override fun onSuccess(value: MutableMap<String, EMUserInfo>?) {
                                // Rebuilds rows in conversation order and skips null last
                                // messages. For example, three conversations where the second has
                                // no last message give two rows, for the first and the third. A
                                // sender missing from the returned map gets a row with null user
                                // info.
                                mMessages.clear()
                                lastMessages.forEach {
                                    val emMessage = it ?: return@forEach
                                    val emUserInfo = value?.get(emMessage.userName)
                                    mMessages.add(ConversationInfo(emMessage, emUserInfo))
                                }

                                activity?.runOnUiThread {
                                    mMsgAdapter.update(mMessages)

                                    //刷新角标
                                    var unreadCount=0
                                  // Sums unread counts per row by the last message's user name;
                                  // rows with 2 and 3 unread give a badge of 5.
                                  for (v in  mMessages){
                                        unreadCount += EMUtils.unreadMsgCount((v as ConversationInfo).emMessage!!.userName)
                                    }

                                    (mActivity as MainKt).setUnReadCount(unreadCount)
                                }
                            }

                            // On failure the rows and the badge keep their previous values.
                            override fun onError(error: Int, errorMsg: String?) {
                            }
                        }
                )
            }

        }
    }


    override fun initView(view: View?, savedInstanceState: Bundle?) {

        tvTitle.text = "信息"
        tvTitle.paint.isFakeBoldText = true
        // viewTitle takes the notch height minus the status bar height, or 0 when no notch height
        // is recorded; for example a notch of 100 px with an 80 px status bar gives 20 px.
        val iH = if (CommonCode.mNotchHeight == 0) {
            0
        } else (CommonCode.mNotchHeight - getStatusBarHeight)

        var lp = viewTitle.layoutParams as RelativeLayout.LayoutParams
        lp.height = iH
        viewTitle.layoutParams = lp
        lp = tvTitle.layoutParams as RelativeLayout.LayoutParams
        // The title is 60 dp tall plus the status bar height, with the status bar height as top
        // padding so the text sits below it.
        lp.height = dip2px(60f) + getStatusBarHeight
        tvTitle.topPadding = getStatusBarHeight
        tvTitle.bottomPadding = dip2px(4f)
        LayoutManager.getInstance()
                ?.initRecyclerView(rvMsg, true)

        mMsgAdapter = MessageV2Adapter(mMessages, this, object : ViewOnItemClick {
            override fun setOnItemClickListener(v: View?, position: Int) {


                    // position is used directly as an index into mMessages, so this relies on the
                    // adapter showing exactly those rows in that order.
                    val message = mMessages[position] as ConversationInfo
                    val emMessage = message.emMessage
                    val emUserInfo = message.emUserInfo


                    // Six fixed sender ids open dedicated notice screens; any other sender is
                    // treated as a person and opens the chat screen. Every branch passes the
                    // message as the "emMessage" extra.
                    when (emMessage?.from) {
                        "star-to-me-123" -> {
                            //点赞消息

                            val intent = Intent(activity, ZanDotMsgActivity::class.java)
                            intent.putExtra("emMessage", emMessage)
                            activity?.toActivityAnimation(intent)
                        }
                        "system-news-123" -> {
                            //官方快讯
                            val intent = Intent(activity, OfficialFlashActivity::class.java)
                            intent.putExtra("emMessage", emMessage)
                            activity?.toActivityAnimation(intent)
                        }
                        "system-notice-123" -> {
                            //系统通知
                            val intent = Intent(activity, SysNotifiyActivity::class.java)
                            intent.putExtra("emMessage", emMessage)
                            activity?.toActivityAnimation(intent)

                        }
                        "follow-me-123" -> {
                            //关注 我的

                            val intent = Intent(activity, FanFollowActivity::class.java)
                            // Passes "1" as typeShow to the follow screen along with the message.
                            intent.putExtra("typeShow", "1")
                            intent.putExtra("emMessage", emMessage)
                            activity?.toActivityAnimation(intent)
                        }

                        "comment-123" -> {
                            //评论 我的
                            val intent = Intent(activity, CommentMsgActivity::class.java)
                            // The comment and @ entries share CommentMsgActivity and differ only
                            // by typeComment: "1" for comments, "2" for @ mentions.
                            intent.putExtra("typeComment", "1")
                            intent.putExtra("emMessage", emMessage)
                            activity?.toActivityAnimation(intent)
                        }
                        "at-me-123" -> {
                            //@ 我的
                            val intent = Intent(activity, CommentMsgActivity::class.java)
                            intent.putExtra("typeComment", "2")
                            intent.putExtra("emMessage", emMessage)
                            activity?.toActivityAnimation(intent)
                        }


                        else -> {
                            // Posted sticky so the chat screen can still receive the peer's
                            // nickname and id after it subscribes. If user info is null,
                            // toString() turns both values into the text "null".
                            EventBus.postSticky(ToUIEvent(ToUIEvent.CHAT_EVENT, OauthEntity(emUserInfo?.nickName.toString(), emUserInfo?.userId.toString())))
                            val intent = Intent(activity, ChatMsgActivity::class.java)
                            intent.putExtra("emMessage", emMessage)
                            activity?.toActivityAnimation(intent)
                        }

                    }


            }

        }
        )


        rvMsg.adapter = mMsgAdapter
    }
    /**
     * Removes the listener held in the companion, which is the one the latest initHx call added.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        //移除监听
        myEMMessageListener?.let { EMClient.getInstance().chatManager().removeMessageListener(it) }
    }
    override fun onEvent(any: Any) {
        super.onEvent(any)
        // Every event is cast to ToUIEvent, and only MSGFM_EVENT reloads the list.
        if ((any as ToUIEvent).tag == ToUIEvent.MSGFM_EVENT) {
            getAllConversations()
        }

    }

    companion object {
        /**
         * Held in the companion so the instance added in initHx is the one removed in
         * onDestroyView; each initHx call replaces it. Null until initHx adds one.
         */
        private var myEMMessageListener: MyEMMessageListener? = null

        fun initHx() {
            // Without the privacy preference set, no listener is added and the field keeps its
            // previous value.
            if ("PrivacyAgreement".getPreferences(false) as Boolean) {
                myEMMessageListener = MyEMMessageListener()

                EMClient.getInstance().chatManager().addMessageListener(myEMMessageListener)
            }

        }
    }

    override fun getLayoutId(): Int {
        // fm_msg supplies the synthetic views used here, such as refresh_Layout, rvMsg, llEmpty
        // and tvTitle.
        return R.layout.fm_msg
    }
}
