/*
 * Reacts to the chat client dropping its connection. onDisconnected maps five error codes to
 * Config account-state strings. onUserException logs the string, opens MainKt from the application
 * context with that string as a true boolean extra, and shows it as a toast. Any other code is
 * only logged, and onConnected does nothing.
 */
package com.lantenex.software.app.data.easeimkit.common.listener

import android.content.Intent

import com.obvotra.library.BaseApplication
import com.obvotra.library.common.utils.toastCustom
import com.hyphenate.EMConnectionListener
import com.hyphenate.util.EMLog
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.ui.activity.MainKt

class MyConnectionListener : EMConnectionListener {

    val TAG1 = "EMClient"

    override fun onDisconnected(error: Int) {
        EMLog.d("global listener", "onDisconnect$error")
        when (error) {
            //当前登录账号在其它设备登录
            206 -> {
                onUserException(Config.ACCOUNT_CONFLICT)

            }
            //账号从服务器端被删除
            207 -> {
                onUserException(Config.ACCOUNT_REMOVED)
            }
            216 -> {
                onUserException(Config.ACCOUNT_KICKED_BY_CHANGE_PASSWORD)
            }

            217 -> {
                onUserException(Config.ACCOUNT_KICKED_BY_OTHER_DEVICE)
            }

            305 -> {
                onUserException(Config.ACCOUNT_FORBIDDEN)

            }
        }
    }

    fun onUserException(exception: String) {
        EMLog.e(TAG1, "onUserException: $exception")
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK below is what lets
        // startActivity run from here.
        val intent = Intent(BaseApplication.appContext, MainKt::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        // The account-state string is the extra's key, so the receiver tells the cases apart by
        // which key is set.
        intent.putExtra(exception,true)
        BaseApplication.appContext.startActivity(intent)
        toastCustom(exception)
    }

    override fun onConnected() {

    }

}
