/*
 * Keeps session state in one object and fills shared data from server replies. clientConfig sets
 * clientConfigData, getAppPkgInfo fills CommonCode.appPkgName, and getLabelList and getTopicList
 * fill CommonCode.labelList and topicList through loadNames. Each target changes only inside an
 * onSuccess callback, so it keeps its old contents until a reply succeeds and after any failure,
 * which is only handed to p. Of these loaders, only getUserInfo reports back, through
 * UserInfoCallBack.
 */
package com.lantenex.software.app.common.user

import android.app.Activity
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.lantenex.software.app.bean.AppInfoBean
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.ClientConfigEntity
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.utils.p
import com.lantenex.software.app.ui.bean.FriendBean
import com.obvotra.library.common.utils.getPreferences

/**
 * The logged-in user and the data every screen shares, loaded at start (SplashKt).
 * Login state lives in the preferences: "key_login" and "access_token", reset on logout.
 */
object UserManager {

    /**
     * The signed-in account; logout puts a fresh OauthEntity here.
     */
    @set:JvmName("userData") var userData = OauthEntity()
    fun setUserData(data: OauthEntity) { userData = data } // ApiCallBack calls the setter form

    /**
     * Replaced only by clientConfig, on a reply whose value is non-null; until then it holds a
     * default ClientConfigEntity.
     */
    var clientConfigData = ClientConfigEntity()

    /**
     * Both parts must hold, and && skips reading the token when the KEY_LOGIN flag is false. A
     * true flag with an empty access_token still counts as logged out.
     */
    fun isLogin2(): Boolean =
        getPreferences(Config.KEY_LOGIN, false) as Boolean && getPreferences("access_token", "").toString().isNotEmpty()

    @get:JvmName("isLogin2Value") val isLogin2: Boolean get() = isLogin2() // MyApplication reads it as a property

    /**
     * getUserInfo calls callback only for a non-null value and fail only from onFail. A success
     * with a null value, and every onError, reach neither method, so a caller waiting on one of
     * them may never hear back.
     */
    interface UserInfoCallBack {
        fun callback(userInfoData: UserInfoEntity)
        fun fail(code: Int)
    }

    /**
     * An empty userId loads the signed-in user's own profile.
     */
    fun getUserInfo(userId: String, callBack: UserInfoCallBack) {
        HttpManager.getInstance().getUserInfo("获取用户信息", userId, object : ApiCallBack<BaseModel<UserInfoEntity>>() {
            override fun onSuccess(data: BaseModel<UserInfoEntity>?) {
                data?.value?.let { callBack.callback(it) }
            }

            override fun onFail(code: Int, msg: String?) {
                callBack.fail(code)
            }

            override fun onError(throwable: Throwable?) {
                p(throwable)
            }
        })
    }

    fun clientConfig() {
        HttpManager.getInstance().clientConfig("客户端配置", object : ApiCallBack<BaseModel<ClientConfigEntity>>() {
            override fun onSuccess(data: BaseModel<ClientConfigEntity>?) {
                data?.value?.let { clientConfigData = it }
            }

            override fun onFail(code: Int, msg: String?) {
                p(msg)
            }

            override fun onError(throwable: Throwable?) {
                p(throwable)
            }
        })
    }

    /**
     * The known apps (package, name, icons) into CommonCode.appPkgName.
     */
    fun getAppPkgInfo() {
        Api.instance.getOkHttpJsonRequest("应用包信息", Constants.GET_JIETU_APP_LIST, HashMap<String, String>(),
            object : ApiCallBack<BaseModel<List<AppInfoBean>>>() {
                override fun onSuccess(data: BaseModel<List<AppInfoBean>>?) {
                    // Replaced in place, and only when a non-null list arrives. Holders of
                    // CommonCode.appPkgName see the new apps, and a failed reply keeps the old
                    // ones.
                    data?.value?.let {
                        CommonCode.appPkgName.clear()
                        CommonCode.appPkgName.addAll(it)
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    p(msg)
                }

                override fun onError(throwable: Throwable?) {
                    p(throwable)
                }
            })
    }

    /**
     * Labels into CommonCode.labelList, typed 2 as LabelKt does.
     */
    fun getLabelList() = loadNames(Constants.POST_LIST_TAGS, CommonCode.labelList, 2)

    /**
     * Works like getLabelList but for topics, filling CommonCode.topicList with type 0.
     */
    fun getTopicList() = loadNames(Constants.POST_LIST_TALKS, CommonCode.topicList, 0)

    /**
     * Maps each returned string to a FriendBean with that name and the given type. For example, a
     * value of [a, b] with type 2 yields two beans named a and b, both typed 2.
     */
    private fun loadNames(url: String, list: MutableList<FriendBean>, type: Int) {
        Api.instance.postOkHttpJsonRequest("列表", url, HashMap<String, String>(), object : ApiCallBack<BaseModel<List<String>>>() {
            override fun onSuccess(data: BaseModel<List<String>>?) {
                // Unlike getAppPkgInfo, the list is cleared before the null check, so a success
                // with a null value leaves it empty.
                list.clear()
                data?.value?.forEach {
                    list.add(FriendBean().apply {
                        name = it
                        // The this. prefix is needed because inside apply the parameter type
                        // shadows the bean's property.
                        this.type = type
                    })
                }
            }

            override fun onFail(code: Int, msg: String?) {
                p(msg)
            }

            override fun onError(throwable: Throwable?) {
                p(throwable)
            }
        })
    }

    /**
     * Binds the push channel to the signed-in user id, so pushes for this user reach the device.
     */
    fun alibabaPush() {
        // Read at each call, and its string form is bound; for example, a stored 42L binds the
        // account 42.
        val userId = getPreferences("user_id", 0L).toString()
        PushServiceFactory.getCloudPushService().bindAccount(userId, object : CommonCallback {
            override fun onSuccess(response: String) {
                p("push bindAccount $userId")
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                p("push bindAccount failed $errorCode $errorMessage")
            }
        })
    }

    /**
     * Unbinds the push channel from the account on logout.
     */
    fun alibabaUnPush(activity: Activity) {
        // Takes no account id; activity serves only to put the caller's class name in the log
        // text.
        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
            override fun onSuccess(response: String) {
                p("push unbindAccount ${activity.javaClass.simpleName}")
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                p("push unbindAccount failed $errorCode $errorMessage")
            }
        })
    }
}
