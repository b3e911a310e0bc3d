/*
 * Shows one chat thread with a partner named by a CHAT_EVENT. The event's OauthEntity gives the
 * partner's imKey, which selects the conversation read through EMUtils, with an older page placed
 * in front of it. Nickname and avatar for both sides are then fetched, and only when that fetch
 * answers is the shared message list replaced and handed to ChatMsgAdapter together with the
 * user-info map. Pull-to-refresh puts another older page in front and jumps to the top, while an
 * event jumps to the last message.
 */
package com.lantenex.software.app.ui.activity.message

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.show
import com.obvotra.library.common.utils.toActivityAnimation
import com.obvotra.library.common.view.manager.LayoutManager
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMUserInfo
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.goneKeyBoard
import com.lantenex.software.app.common.utils.OnSoftKeyBoardChangeListener
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.adapter.message.ChatMsgAdapter
import kotlinx.android.synthetic.main.activity_chat_msg.*

//聊天详情
class ChatMsgActivity : BaseKt() {

    // Replaced only by a CHAT_EVENT that carries an object, so an event without one keeps the
    // current partner and userName.
    private var imUserInfoData: OauthEntity? = null
    private var userName: String? = null
    // Last user-info answer, sent with every adapter update and reused by onError when a fetch
    // fails.
    private var emUserInfos: Map<String, EMUserInfo>? = null//成员列表
    private var mChatAdapter: ChatMsgAdapter? = null
    // The same instance is given to the adapter at construction, so it is changed with
    // clear/addAll and never reassigned.
    private val emChatMessages: MutableList<EMMessage> = mutableListOf()
    private var layoutManager: LinearLayoutManager? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_msg
    }


    override fun initData() {
        val emMessage = intent.getParcelableExtra<EMMessage>("emMessage")
        if (emMessage != null) {
            // Runs only when the screen was opened with an "emMessage" extra, and marks read using
            // that message's userName and msgId.
            EMUtils.markMessagesAsRead(emMessage.userName, emMessage.msgId)
            // Tells the message list about the cleared unread count. Not sticky: the sticky slot
            // holds the CHAT_EVENT naming the partner, which this screen gets when it registers.
            EventBus.post(ToUIEvent(ToUIEvent.MSGFM_EVENT))
        }
        // The keyboard shows rlContainer, and tapping rlContainer hides the keyboard again.
        sendMsg.setSoftListener(object : OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                show(rlContainer)
            }

            override fun keyBoardHide(height: Int) {
                gone(rlContainer)
            }
        })
        refreshLayout.setEnableLoadMore(false)
        // Older messages go first: 10 shown plus 20 loaded gives 30, with the 20 older ones at
        // indices 0 to 19, so the view jumps to index 0.
        refreshLayout.setOnRefreshListener {
            val loadMoreMsgFormRemote = EMUtils.getloadMoreConversation(userName.toString())
            loadMoreMsgFormRemote.addAll(emChatMessages)
            emChatMessages.clear()
            emChatMessages.addAll(loadMoreMsgFormRemote)
            mChatAdapter?.update(emChatMessages, emUserInfos)
            scrollToPosition(0)
            refreshLayout.finishRefresh()
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleBar.goneLine()
        show(titleBar.rightView)
        titleBar.setRightIvRes(R.mipmap.icon_more)
        // If LayoutManager.instance is null this stays null, and scrollToPosition then does
        // nothing.
        layoutManager = LayoutManager.instance?.initRecyclerView(rvChatMsg, true)
        mChatAdapter = ChatMsgAdapter(emChatMessages, this@ChatMsgActivity)
        rvChatMsg.adapter = mChatAdapter
    }

    override fun onClick() {
        rl_back_button?.setOnClickListener {
            finishAfterTransition()
            // Posted sticky, unlike the post in initData, once the screen starts to finish.
            EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
        }
        titleBar.rightView.vClick {
            //更多
            val intent = Intent(this, ChatMoreActivity::class.java)
            // Holds null until a CHAT_EVENT carrying a partner has arrived.
            intent.putExtra("userName", userName)
            toActivityAnimation(this@ChatMsgActivity, intent)
        }
        rlContainer.vClick {
            //内容以外
            goneKeyBoard(sendMsg.etComment)
        }
    }

    override fun onEvent(any: Any) {
        super.onEvent(any)
        val event = any as ToUIEvent
        if (event.tag == ToUIEvent.CHAT_EVENT) {
            val messagesNew: MutableList<EMMessage> = mutableListOf()
            val userMyName = EMUtils.getEMClient().currentUser
            // The list is rebuilt on every CHAT_EVENT, so repeated events never duplicate
            // messages; it is replaced when the user-info fetch answers.
            if (event.obj != null) {
                imUserInfoData = event.obj as OauthEntity
                userName = imUserInfoData?.imKey
                sendMsg.toChatUsername = userName.toString()
                titleBar.setTitle(imUserInfoData?.nickname.toString())
                val conversation = EMUtils.getConversation(userName.toString())
                if (conversation != null) {
                    messagesNew.addAll(conversation)
                }
                val loadMoreMsgFormRemote = EMUtils.getloadMoreConversation(userName.toString())
                // The remote page goes first so that the list runs oldest to newest.
                loadMoreMsgFormRemote.addAll(messagesNew)
                messagesNew.clear()
                messagesNew.addAll(loadMoreMsgFormRemote)
                getfetchUserInfoBy(messagesNew, userMyName)
            } else {
                val conversation = EMUtils.getConversation(userName.toString())
                if (conversation != null) {
                    messagesNew.addAll(conversation)
                }
                getfetchUserInfoBy(messagesNew, userMyName)
            }
        }
    }

     // The given messages reach the screen only inside the callback, so the visible list stays
     // unchanged until the fetch answers, either way.
     fun getfetchUserInfoBy(
        emChatMessage: MutableList<EMMessage>,
        userMyName: String
    ) {
        val emUserInfoType= arrayOf(EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL)
        // The partner's name first, then the current user's. The partner's name is still null if
        // no partner has been set.
        val userGoalInfoArrary= arrayOf(userName, userMyName)
        EMUtils.fetchUserInfoByAttribute(userGoalInfoArrary, emUserInfoType, object : EMValueCallBack<Map<String, EMUserInfo>> {
                override fun onSuccess(value: Map<String, EMUserInfo>?) {
                    //会话人的ui信息
                    emUserInfos = value
                    if (mChatAdapter != null) {
                        // List, adapter and layout manager changes are posted to the UI thread
                        // because this callback is not guaranteed to run on it. The messages replace
                        // the list, so two events answering in turn leave one copy.
                        runOnUiThread {
                            emChatMessages.clear()
                            emChatMessages.addAll(emChatMessage)
                            mChatAdapter?.update(emChatMessages, emUserInfos)
                            // The last index brings the newest message into view.
                            scrollToPosition(emChatMessages.size - 1)
                        }
                    }
                }

                // Without fresh user info the messages still show, with the names and avatars
                // known so far (the adapter falls back to defaults).
                override fun onError(error: Int, errorMsg: String?) {
                    // On a first load the map passed here may still be null.
                    onSuccess(emUserInfos)
                }
            })
    }

    // Offset 0 puts the item flush with the top edge of the list.
    fun scrollToPosition(position: Int) {
        layoutManager?.scrollToPositionWithOffset(position, 0)
    }
}
