package com.lantenex.software.app.data.easeimkit.common

import android.os.AsyncTask
import com.obvotra.library.common.utils.LogUtil
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMUserInfo
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.data.easeimkit.EMUtils

/**
 * 环信登录: execute(imKey, token) signs in to the chat server with the account the backend
 * handed out (HXGETCONFIG), then publishes the signed-in user's nickname and avatar there.
 */
class HxLoginTask : AsyncTask<String, Void, Unit>() {

    override fun doInBackground(vararg params: String) {
        EMUtils.loginWithToken(params[0], params[1], object : EMCallBack {
            override fun onSuccess() {
                EMUtils.getEMClient().chatManager().loadAllConversations()
                // the nickname and avatar that other users' message lists and chats show
                val me = UserManager.userData
                EMUtils.userInfoManager(EMUserInfo().apply { nickName = me.nickname; avatarUrl = me.icon }, null)
            }

            override fun onError(code: Int, message: String) {
                LogUtil.d("HxLoginTask", "$code $message")
            }
        })
    }
}
