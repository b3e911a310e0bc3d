/*
 * Wraps the Hyphenate chat SDK's EMClient singleton in one object. It handles login, listing,
 * sorting and searching conversations, updating and fetching user info, paging messages, marking
 * messages read, blacklist checks and sending text. Most methods forward to the client's
 * chatManager, contactManager or userInfoManager and pass the result to a callback from the
 * caller, sometimes logging first. Conversation listing runs through loadConversationListFromCache
 * into sortConversationByLastChatTime, with conversations whose extField holds a timestamp placed
 * first. Both text-sending methods go through the private sendMessage, which attaches a status
 * callback that posts a ToUIEvent before handing the message to chatManager.
 */
package com.lantenex.software.app.data.easeimkit

import android.text.TextUtils
import android.util.Pair
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.LogUtil
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMUserInfo
import com.hyphenate.easeui.manager.EaseThreadManager
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.exceptions.HyphenateException
import com.lantenex.software.app.common.user.ToUIEvent

object EMUtils {

    /**
     * Log tag used only by sendMessage's status callback.
     */
    private val TAG = EMUtils::class.java.simpleName

    //获取环信IM客户端
    fun getEMClient(): EMClient {
        return EMClient.getInstance()
    }
    /**
     * The getter fetches the singleton on every access. JvmName is needed because this property's
     * default getter would compile to getEMClient(), the same JVM signature as the function above.
     */
    @get:JvmName("eMClient") val eMClient: EMClient get() = EMClient.getInstance()

    /**
     * 登录EMClient
     */
    fun login(userName: String, password: String, callBack: EMCallBack) {
        // The wrapper callback logs success or failure and then forwards to the caller's callback
        // with the same arguments. Progress is passed through unchanged.
        EMClient.getInstance().login(userName, password, object:EMCallBack{
            override fun onSuccess() {
                LogUtil.d("EMClient", "登录聊天服务器成功！")
                callBack.onSuccess()
            }

            override fun onProgress(progress: Int, status: String) {
                callBack.onProgress(progress,status)
            }

            override fun onError(code: Int, message: String) {
                LogUtil.d("EMClient", "登录聊天服务器失败！")
                callBack.onError(code, message)

            }

        })
    }

    /**
     * 通过环信Tokens登录EMClient
     */
    fun loginWithToken(userName: String, token: String, callBack: EMCallBack) {
        // Same forwarding as login, except that it authenticates with a token instead of a
        // password.
        EMClient.getInstance().loginWithToken(userName,token, object:EMCallBack{
            override fun onSuccess() {
                LogUtil.d("EMClient", "登录聊天服务器成功！")
                callBack.onSuccess()
            }

            override fun onProgress(progress: Int, status: String) {
                callBack.onProgress(progress,status)
            }

            override fun onError(code: Int, message: String) {
                LogUtil.d("EMClient", "登录聊天服务器失败！")
                callBack.onError(code, message)

            }

        })
    }

    /**
     * get all conversations
     * 加载所有会话到内存
     *
     * @param callBack
     */
    fun getAllConversations(callBack: EMValueCallBack<List<EMConversation>>) {
        // Runs synchronously despite taking a callback. onSuccess fires on the calling thread
        // before this method returns, and onError is never called.
        callBack.onSuccess(loadConversationListFromCache())
    }

    /**
     * 从缓存中加载会话列表，带时间戳扩展信息的会话排在最前
     */
    fun loadConversationListFromCache(): List<EMConversation> {
        val conversations: Map<String, EMConversation> =
            getEMClient().chatManager()?.getAllConversations() as Map<String, EMConversation>
        // 记录非置顶会话
        val sortList = ArrayList<Pair<Long, EMConversation>>()
        // 记录置顶会话
        val topSortList = ArrayList<Pair<Long, EMConversation>>()
        /**
         * lastMsgTime will change if there is new message during sorting
         * so use synchronized to make sure there is no concurrent issue
         */
        synchronized(conversations) {
            for (conversation in conversations.values) {
                // Conversations with an empty allMessages list are skipped, so they never appear
                // in the returned list.
                if (conversation.allMessages.size != 0) {
                    val extField = conversation.extField
                    // An empty extField, or one that EaseCommonUtils does not accept as a
                    // timestamp, puts the conversation in the ordinary list, keyed by its last
                    // message's time.
                    if (TextUtils.isEmpty(extField) || !EaseCommonUtils.isTimestamp(extField)) {
                        sortList.add(
                            Pair<Long, EMConversation>(
                                conversation.lastMessage.msgTime,
                                conversation
                            )
                        )
                    } else { // 会话扩展不为空，按照置顶会话处理
                        // A pinned conversation is keyed by its extField parsed as a Long, not by
                        // its last message time. Its position therefore stays put until extField
                        // changes.
                        topSortList.add(
                            Pair<Long, EMConversation>(
                                extField.toLong(),
                                conversation
                            )
                        )
                    }
                }
            }
        }
        // If sorting throws, the exception is only printed, and the lists keep whatever order they
        // had reached.
        try {
            if (topSortList.size > 0) {
                sortConversationByLastChatTime(topSortList)
            }
            sortConversationByLastChatTime(sortList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Inserting at index 0 places the whole pinned block ahead of the ordinary one, and each
        // block is newest first. Pinned keys 8 and 3 with ordinary keys 9 and 1 give 8, 3, 9, 1.
        sortList.addAll(0, topSortList)
        val list: MutableList<EMConversation> = java.util.ArrayList()
        for (sortItem in sortList) {
            list.add(sortItem.second)
        }
        return list
    }

    /**
     * 根据最后一条消息的时间排序
     */
    fun sortConversationByLastChatTime(conversationList: ArrayList<Pair<Long, EMConversation>>) {
        // The comparator sorts in descending key order, so keys 5, 9, 7 become 9, 7, 5. Equal keys
        // return 0, and because the list sort is stable, ties keep the order in which the map
        // yielded them.
        conversationList.sortWith(java.util.Comparator<Pair<Long, EMConversation>> { con1, con2 ->
            if (con1.first == con2.first) {
                return@Comparator 0
            } else if (con2.first > con1.first) {
                return@Comparator 1
            } else {
                return@Comparator -1
            }
        })
    }

    /**
     * 从服务器获取会话列表
     * @param callBack
     */
    fun fetchConversationsFromServer(callBack: EMValueCallBack<List<EMConversation>>) {
        // The map's values are copied in its iteration order. No pinning or time sorting is
        // applied, unlike loadConversationListFromCache.
        EMClient.getInstance().chatManager()
            .asyncFetchConversationsFromServer(object : EMValueCallBack<Map<String, EMConversation>> {
                override fun onSuccess(value: Map<String, EMConversation>) {
                    val list: MutableList<EMConversation> = java.util.ArrayList(value.values)
                    callBack.onSuccess(list)
                }

                override fun onError(error: Int, errorMsg: String) {
                    callBack.onError(error, errorMsg)
                }
            })
    }


    /**
     * search conversation
     */
    fun searchResult(
        search: String,
        mData: List<Any>?,
        callBack: EMValueCallBack<List<Any?>>?
    ) {
        val datas = java.util.ArrayList<Any?>()
        // With null or empty mData, the method returns without ever calling callBack, so a caller
        // waiting for a result gets nothing.
        if (mData != null && !mData.isEmpty() ) {
            // The filtering runs on the IO thread, after this method has returned; the matches
            // reach callBack there.
            EaseThreadManager.getInstance().runOnIOThread {
                // datas is new for each call, so clearing it only matters if this block were to
                // run twice on the same list.
                datas.clear()
                for (o in mData) {
                    // Items that are not EMConversation are dropped silently.
                    if (o is EMConversation) {

                        val data= o.conversationId()
                        // A chat room is matched by its name when chatroomManager knows the room,
                        // and otherwise falls back to the conversation id. All other types match
                        // on the id. contains is case-sensitive, and an empty search matches every
                        // conversation.
                        if (o.type == EMConversation.EMConversationType.ChatRoom) {
                            val chatRoom = getEMClient().chatroomManager()?.getChatRoom(data)
                            if (chatRoom != null) {
                                if (chatRoom.name.contains(search)) {
                                    datas.add(o)
                                }
                            } else if (data.contains(search)) {
                                datas.add(o)
                            }
                        } else {
                            if (data.contains(search)) {
                                datas.add(o)
                            }
                        }
                    }
                }
                // Invoked on the IO thread, so a callback that touches views must switch back to
                // the main thread itself.
                callBack?.onSuccess(datas)
            }
        }
    }

    /**
     * 异步修改用户属性，包括昵称、头像等公开属性的修改。
     */
    fun userInfoManager(userInfo: EMUserInfo, emUpValueCallBack: EMValueCallBack<String?>?) {
        // Pushes the whole EMUserInfo in one request. A null callback means the result and any
        // error are discarded.
        EMClient.getInstance().userInfoManager()
            .updateOwnInfo(userInfo, object : EMValueCallBack<String> {
                override fun onSuccess(value: String?) {
                    emUpValueCallBack?.onSuccess(value)
                }

                override fun onError(error: Int, errorMsg: String) {
                    emUpValueCallBack?.onError(error, errorMsg)
                }

            })
    }

    /**
     * 异步修改用户属性，包括昵称、头像等公开属性的修改。
     */
    fun updateOwnInfoByAttribute(
        attribute: EMUserInfo.EMUserInfoType?,
        value: String?,
        callBack: EMValueCallBack<String>?
    ) {
        // Updates a single attribute instead of the whole EMUserInfo, with the same null-tolerant
        // forwarding.
        EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(
            attribute,
            value,
            object : EMValueCallBack<String> {
                override fun onSuccess(value: String?) {
                    callBack?.onSuccess(value)
                }

                override fun onError(error: Int, errorMsg: String) {
                    callBack?.onError(error, errorMsg)
                }
            })
    }


    /**
     * 异步从服务器获取用户属性，包括昵称，头像等公开信息
     */
    fun <T> fetchUserInfoByUserId(userIds:Array<String?>?, emValueCallBack: EMValueCallBack<T>?) {
        val userInfoManager=getEMClient().userInfoManager()
        userInfoManager?.fetchUserInfoByUserId(userIds, object : EMValueCallBack<MutableMap<String?, EMUserInfo?>> {
            override fun onSuccess(emUserInfo: kotlin.collections.MutableMap<String?, EMUserInfo?>) {
                // This unchecked cast compiles to nothing because of generic erasure. If T is not
                // a map type, the ClassCastException surfaces where the caller uses the value, not
                // here.
                emValueCallBack?.onSuccess(emUserInfo as T)
            }

            override fun onError(error: Int, errorMsg: String?) {
                emValueCallBack?.onError(error, errorMsg)
            }

        })
    }


    /**
     * 异步从服务器获取用户属性，包括昵称，头像等公开信息
     */
    fun <T> fetchUserInfoByAttribute(userIds:Array<String?>?,userInfoTypes:Array<out EMUserInfo.EMUserInfoType?>,
                                 emValueCallBack: EMValueCallBack<T>?){
        val userInfoManager=getEMClient().userInfoManager()
        userInfoManager?.fetchUserInfoByAttribute(userIds, userInfoTypes, object : EMValueCallBack<MutableMap<String?, EMUserInfo?>?> {
            override fun onSuccess(emUserInfo: kotlin.collections.MutableMap<String?, EMUserInfo?>?) {
                // The map is declared nullable here, so a null result from the SDK reaches the
                // caller as null.
                emValueCallBack?.onSuccess(emUserInfo as T)
            }

            override fun onError(error: Int, errorMsg: String?) {
                emValueCallBack?.onError(error, errorMsg)
            }

        })
    }


    /**
     * 获取conversation
     *@param username
     * null 如果没有与此id相关的对话
     */
    fun getConversation(username: String): List<EMMessage>? {
        // Returns the conversation's allMessages list directly, or null when chatManager has no
        // conversation for this id.
        val conversation = getEMClient().chatManager().getConversation(username)
        return if (conversation != null) {
            conversation.allMessages
        } else null

    }

    /**
     *  分页查询message
     * @param username
     * @param pagesize
     * @return
     */
    fun getloadMoreConversation(username: String, pagesize: Int = 20): MutableList<EMMessage> {
        val datas = java.util.ArrayList<EMMessage>()
        try {
            // 获取此会话
            val conversation = getEMClient().chatManager().getConversation(username)
            if (conversation == null) {
                return datas
            }
            val allMessages = conversation.allMessages

            val messageCount = allMessages?.size

            // Messages load only when the total count exceeds what is already held and fewer than
            // pagesize are held. With 5 held, 30 total and pagesize 20, the 15 messages before the
            // first held id are loaded.
            if (messageCount!! < conversation.allMsgCount && messageCount < pagesize) {
                // 获取已经在列表中的最上边的一条消息id
                val msgID = if (allMessages.isNotEmpty()) allMessages[0].msgId else null
                // 从数据库加载该消息之前的更多消息
                return conversation.loadMoreMsgFromDB(msgID, pagesize - messageCount)
            }
        } catch (e: HyphenateException) {
            // On a HyphenateException, and whenever the load condition above fails, the result is
            // the empty datas list.
            e.printStackTrace()
        }
        return datas
    }


    /**
     * Returns nothing. The send outcome is reported only through the ToUIEvent posted by
     * sendMessage.
     */
    fun createTxtSendMessage(content: String, toChatUsername: String) {
        val message = EMMessage.createTxtSendMessage(content, toChatUsername)
        sendMessage(message)
    }

    fun unreadMsgCount(username: String): Int {
        val conversation =
            EMClient.getInstance().chatManager().getConversation(username)
        // Returns 0 when no conversation exists for the id.
        return conversation?.unreadMsgCount ?: 0
    }

    fun markMessagesAsRead(username:String,messageId:String){
        // Both calls are skipped when no conversation exists, so an unknown id does nothing.
        val conversation =
            EMClient.getInstance().chatManager().getConversation(username)
        //阅读过会话中的所有消息。
        conversation?.markAllMessagesAsRead()
        //将会话中的指定消息标记为已读。
        conversation?.markMessageAsRead(messageId)
    }

    fun addUserToBlackList(username:String) {
        try {
            // A HyphenateException is swallowed, so the caller cannot tell whether the user was
            // added.
            EMClient.getInstance().contactManager().addUserToBlackList(username, true)
        } catch (e: HyphenateException) {
        }
    }

    /**从服务器获取联系人黑名单，判断用户是否在其中
     *
     */
    @Throws(HyphenateException::class)
    fun getBlackListFromServer(username:String):Boolean {
        // Queries the server, and any HyphenateException propagates to the caller. The result is
        // true only on an exact match with a non-empty entry.
        val blockedList =EMClient.getInstance().contactManager().blackListFromServer
        if (blockedList.size > 0) {
            for (usernames in blockedList) {
                if (usernames.isNotEmpty() && username == usernames){
                    return true
                }
            }
        }
        return false
    }

    /**从内存中获取联系人黑名单
     *
     */
    fun getBlackListUsernames(username:String):Boolean{
        // Same matching as getBlackListFromServer, but against the client's in-memory list, with
        // no network call and no declared exception.
        val blockedList = EMClient.getInstance().contactManager().blackListUsernames
        if (blockedList.size > 0) {
            for (usernames in blockedList) {
                if (usernames.isNotEmpty() && username == usernames){
                    return true
                }
            }
        }
        return false
    }

    /**将用户从黑名单中删除。
     *
     */
    fun removeUserFromBlackList(username: String) {
        try {
            // Failures are swallowed, as in addUserToBlackList.
            EMClient.getInstance().contactManager().removeUserFromBlackList(username)
        } catch (e: HyphenateException) {
        }
    }

    /**发送表情消息
     *@param emojiCode
     */
    fun createTxtEmoSendMessage(emojiCode: String, toChatUsername: String) {
        // The emoji code is sent as an ordinary text body through the same path as
        // createTxtSendMessage.
        val message = EMMessage.createTxtSendMessage(emojiCode, toChatUsername)
        sendMessage(message)
    }


    private fun sendMessage(message: EMMessage) {
        // The status callback is attached before sendMessage so that no status change is missed.
        // Success and error post the same CHAT_EVENT, so the UI is notified either way but cannot
        // tell which happened from the event. Progress updates are ignored.
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                LogUtil.d(TAG,"onSuccess 发EventBus通知")
                EventBus.postSticky(ToUIEvent(ToUIEvent.CHAT_EVENT))
            }

            override fun onError(code: Int, error: String) {
                LogUtil.d(TAG,"onError 发EventBus通知")
                EventBus.postSticky(ToUIEvent(ToUIEvent.CHAT_EVENT))
            }

            override fun onProgress(progress: Int, status: String) {
            }
        })
        EMClient.getInstance().chatManager().sendMessage(message)
    }


    fun fetchHistoryMessages() {
    }

}
