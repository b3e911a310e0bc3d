/*
 * Base callback that reads each HTTP body as JSON and stores its "code", "value" and "message" in
 * companion fields shared by all instances. It then routes the body: success codes go to
 * onSuccess(T), code 4001 logs the user out, and other codes go to onFail. Logout signs out of
 * EMClient first. Only once that succeeds does it clear the saved user, token and login flags,
 * close all activities and post a ToUIEvent.
 */
package com.lantenex.software.app.common.http

import android.app.Activity
import android.text.TextUtils
import com.apkfuns.logutils.LogUtils
import com.obvotra.library.common.http.callback.HttpCallBack
import com.obvotra.library.common.utils.isNetConnected
import com.obvotra.library.common.utils.savePreferences
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.common.utils.getPreferences
import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.lantenex.software.app.common.utils.mApp
import com.lantenex.software.app.common.utils.t
import okhttp3.Call
import okhttp3.Response
import org.jetbrains.anko.runOnUiThread
import org.json.JSONException
import org.json.JSONObject
import com.obvotra.library.common.AppManager
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.LogUtil
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager

abstract class ApiCallBack<T> : HttpCallBack<T> {

    constructor()

    /**
     * A non-empty loadingText replaces the text of the shared loading dialog; an empty one leaves
     * it unchanged.
     */
    constructor(activity: Activity, loadingText: String = "") : super(activity) {
        if (loadingText.isNotEmpty())
            HttpCallBack.getDialog()?.setLoadingText(loadingText)

    }

    constructor(activity: Activity, isDismiss: Boolean) : super(activity, isDismiss)

    override fun onSuccess(o: Any?, call: Call?, response: Response?) {

        LogUtils.e(o.toString())

        try {

            JSONObject(o.toString()).apply {
                // optInt yields 0 for a missing "code", so a JSON body without one counts as
                // success below.
                statusCode = optInt("code")
                data = optString("value")
                errorMsg =optString("message")
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            HttpCallBack.dismiss()

            val tType = HttpCallBack.getTType(this.javaClass)

            // Example: {"code":2000,"value":"x"} is a success, {"code":4001} triggers logout, and
            // {"code":500,"message":"busy"} calls onFail(500, "busy").
            if (statusCode == 0 || (statusCode == 2000 && !TextUtils.isEmpty(o.toString()))) {
                // When T is String the raw body is passed on; otherwise Gson maps the whole body,
                // not just "value", onto T.
                if ("class java.lang.String" == tType.toString()) {
                    onSuccess(o.toString() as T)
                } else {
                    onSuccess(Gson().fromJson(o.toString(), tType))
                }
            }else if(statusCode ==4001){
                logout()
            } else {
                onFail(statusCode, errorMsg)
            }

        } catch (e: Exception) {
            LogUtils.e("Exception $e")
            onError(e)
        }

    }

    private fun logout() {
        //已经是登出状态
        if (getPreferences("access_token", "").toString().isEmpty())
            return

        // With a null mApp the safe call skips the toast, but logout still proceeds.
        mApp?.runOnUiThread {
            t("登录已失效, 将重新启动APP")
        }

        //环信登出
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                LogUtil.d("EMClient", "环信退出聊天服务器成功！")
                //重置数据
                UserManager.setUserData(OauthEntity())
                //用户信息
                savePreferences("user_id", 0L)
                //用户token
                savePreferences("access_token", "")
                //设置登录状态
                savePreferences("key_login", false)
                //退出环信
                savePreferences("key_logout", true)

                //退出所有页面
                AppManager.getAppManager()?.finishAllActivity()
                //去登录
                EventBus.post(ToUIEvent(CommonCode.finishMainKt))
            }

            // Nothing is reset on failure, so the token stays and the next 4001 reply tries again.
            override fun onError(code: Int, message: String) {
                LogUtil.d("EMClient", "登录退出聊天服务器失败！")
            }

            override fun onProgress(progress: Int, status: String) {

            }
        })
    }

    override fun onError(call: Call?, response: Response?, e: Exception?) {
        super.onError(call, response, e)

        // The library's error handling runs first; this toast is only added when the device has no
        // network connection.
        if (!isNetConnected())
            toastCustom("网络异常，请检查网络")
    }

    companion object {
        /**
         * These are overwritten on every response and shared by all instances, so read them within
         * the current onSuccess flow.
         */
        var errorMsg: String? = null
        var data: String? = null
        var statusCode: Int = 0
    }


}
