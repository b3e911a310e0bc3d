package com.lantenex.software.app

import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.obvotra.library.BaseApplication
import com.obvotra.library.common.EventBus
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import wechat.WxSignIn
import java.net.URI

/** Shared by the tests: the stand-in server, a signed-in user, and waiting for answers. */
object TestSupport {
    // Constants reads api.base once per run, so every later server takes the first one's port.
    private var port = 0

    fun startServer(): String = StubServer.start(port).also { port = URI(it).port }

    /** Stops the server; also drops the event subscribers, sticky event and tap guards left by this test's screens. */
    fun stopServer() {
        StubServer.stop()
        for (name in listOf("subscribers", "stickyEvent")) EventBus::class.java.getDeclaredField(name).run {
            isAccessible = true
            if (name == "subscribers") (get(null) as MutableList<*>).clear() else set(null, null)
        }
        // the shared 500 ms tap guards: a tap at the end of one test must not swallow the next test's first tap
        com.lantenex.software.app.common.utils.first = 0L
        com.obvotra.library.common.utils.first = 0L
    }

    /** Signs in through WeChat (the stand-in) and LoginActivity's storing; returns the user id. */
    fun signIn(unionid: String = "tester"): String {
        WxSignIn.unionid = unionid
        var failure: String? = null
        var user: OauthEntity? = null
        WxSignIn.authorize(BaseApplication.appContext, Config.APP_ID, Config.SCOPE) { wx ->
            HttpManager.getInstance().doOauthCallback("微信登录", wx, object : ApiCallBack<BaseModel<OauthEntity>>() {
                override fun onSuccess(data: BaseModel<OauthEntity>?) {
                    LoginActivity.saveUser(data!!.value, true)
                    user = data.value
                }

                override fun onFail(code: Int, msg: String?) { failure = "$code $msg" }
                override fun onError(ex: Throwable?) { failure = ex.toString() }
            })
        }
        waitFor { user != null || failure != null }
        check(failure == null) { "sign-in failed: $failure" }
        return UserManager.userData.userId.toString()
    }

    /** Idles the main looper until cond holds; fails after timeoutMs. */
    fun waitFor(timeoutMs: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
            Thread.sleep(20)
        }
    }
}
