/*
 * Sets up the app process: library flags are set before the base class starts, then analytics,
 * push and chat SDKs are initialised, a one-time version check is armed, default pull-to-refresh
 * views are registered, and this class becomes the default crash handler. Push, chat and full
 * analytics setup each read the stored "PrivacyAgreement" flag, default false, and do nothing
 * until it is true. The version check waits for the first resumed activity that is not the splash
 * screen. Crashes are logged and then passed to whichever handler was the default before this
 * class took over.
 */
package com.lantenex.software.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.bulong.rudeness.RudenessScreenHelper
import com.obvotra.library.BaseApplication
import com.obvotra.library.common.user.Config
import com.obvotra.library.common.utils.LogUtil
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.view.smartrefresh.custom.MRefreshFooter
import com.obvotra.library.common.view.smartrefresh.custom.MRefreshHeader
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.util.EMLog
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.initCommonHelp
import com.lantenex.software.app.common.utils.p
import com.lantenex.software.app.common.view.showDialogFragment
import com.lantenex.software.app.data.easeimkit.common.listener.MyConnectionListener
import com.lantenex.software.app.ui.activity.SplashKt
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import org.json.JSONObject

class MyApplication : BaseApplication(), Thread.UncaughtExceptionHandler {

    override fun onCreate() {
        // These flags are assigned before super.onCreate() so they already hold their values when
        // the base class runs its own setup.
        Config.showLog = false
        Config.typefaceAll = "SourceSansPro-Bold.ttf"
        //可见时检测版本更新，不需要则删除
        Config.openVersionUpdate = true
        Config.activityEnabled = false
        super.onCreate()

        initCommonHelp(this)
        init()
    }

    /**
     * Runs after initCommonHelp. The analytics pre-init happens unconditionally, while full
     * analytics init, push and chat wait for the agreement flag inside init3Sdk.
     */
    override fun init() {
        super.init()
        /**友盟 统计分析初始化*/
        UMConfigure.preInit(appContext, "YOUR_UMENG_APP_KEY", "Umeng")

        init3Sdk()

        initVersionupdate()

        initSmartRefresh()

        // This comes after init3Sdk, so the companion, and with it defaultHandler, has already
        // been initialised and captured the previous handler before this class replaces it.
        initThrowableHandler()

        RudenessScreenHelper(this, 1080).activate()
    }

    private fun initSmartRefresh() {
        // SmartRefreshLayout calls these creators for any layout that has no header or footer of
        // its own. Each header also gets color_c and white as its primary colours.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_c, R.color.white)//全局设置主题颜色
            MRefreshHeader(context)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context,layout ->
            MRefreshFooter(context)
        }
    }

    /**
     * With Config.openVersionUpdate, the first screen that stays visible (not the splash) asks
     * VERSION_PATH once; a server version above BuildConfig.VERSION_CODE is offered in the update
     * dialog.
     */
    override fun initVersionupdate() {
        if (!Config.openVersionUpdate) return
        // The callback unregisters itself on the first qualifying resume, so the check runs once
        // per process. For example, the splash resuming is ignored, and the next screen resuming
        // triggers the request.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                if (activity is SplashKt) return
                unregisterActivityLifecycleCallbacks(this)
                checkVersion(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Sends the installed versionCode. A dialog appears only when the response holds a "value"
     * object whose versionCode is higher. With version 12 installed, a server value of 13 shows
     * the dialog, while 12 or a missing field, which optInt reads as 0, shows nothing.
     */
    private fun checkVersion(activity: Activity) {
        val params = hashMapOf("versionCode" to BuildConfig.VERSION_CODE.toString())
        Api.getInstance().getOkHttpJsonRequest("版本更新", Constants.VERSION_PATH, params, object : ApiCallBack<String>() {
            override fun onSuccess(data: String?) {
                val value = JSONObject(data ?: return).optJSONObject("value") ?: return
                // The isFinishing check stops the dialog from being shown on an activity that is
                // already closing by the time the response arrives.
                if (value.optInt("versionCode") <= BuildConfig.VERSION_CODE || activity.isFinishing) return
                val updateApp = UpdateAppBean().apply {
                    updateLog = value.optString("updateLog")
                    apkFileUrl = value.optString("apkUrl")
                }
                showDialogFragment(activity, updateApp, UpdateAppManager(activity, updateApp))
            }

            // Failures and errors are only passed to p(). The user sees nothing and the check is
            // not retried, because the callback was already unregistered.
            override fun onFail(code: Int, msg: String?) {
                p(msg)
            }

            override fun onError(throwable: Throwable?) {
                p(throwable)
            }
        })
    }

    private fun initThrowableHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    companion object {

        /** The handler before the app's own (on a device, the one that reports the crash and ends the process). */
        private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

        private const val TAGHX = "HXhyphenate"
        private const val TAGAL = "AlibabaPush"

        fun init3Sdk() {
            //推送初始化
            initCloudChannel()
            //友盟初始化
            initUMConfig()
            //环信初始化
            initHx()
        }

        //阿里推送
        private fun initCloudChannel() {
            // The notification channel is created before the push service starts. When
            // Constants.isTest is true, the test key pair replaces the release config, which is
            // still built but left unused.
            val rl = getPreferences("PrivacyAgreement", false) as Boolean
            if (rl) {
                createNotificationChannel()
                val config = PushInitConfig.Builder().application(BaseApplication.appContext as Application?)
                    .appKey("YOUR_PUSH_APP_KEY").appSecret("YOUR_PUSH_APP_SECRET").build()
                PushServiceFactory.init(
                    if (Constants.isTest) PushInitConfig.Builder()
                        .application(BaseApplication.appContext as Application?)
                        .appKey("YOUR_TEST_PUSH_APP_KEY")
                        .appSecret("YOUR_TEST_PUSH_APP_SECRET")
                        .build() else config
                )
                registerPush()
            }
        }

        private fun registerPush() {
            val pushService = PushServiceFactory.getCloudPushService()
            // Because onCreate sets showLog to false, the push log level here is -1 unless showLog
            // is changed beforehand.
            pushService.setLogLevel(if (Config.showLog) 2 else -1)
            // Registration is asynchronous, and its callback only logs. The Mi and Huawei channel
            // registrations below run right away and do not wait for it.
            pushService.register(BaseApplication.appContext, object : CommonCallback {
                override fun onSuccess(response: String) {
                    LogUtil.i(TAGAL, "init cloudchannel success " + pushService.deviceId)
                }

                override fun onFailed(errorCode: String, errorMessage: String) {
                    LogUtil.e(
                        TAGAL,
                        "init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage"
                    )
                }
            })
            // 小米通道注册
            MiPushRegister.register(BaseApplication.appContext, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
            //华为通道注册
            HuaWeiRegister.register(BaseApplication.appContext as Application?)
        }

        private fun initHx() {
            val rl = getPreferences("PrivacyAgreement", false) as Boolean
            if (rl) {
                // Chat init must run only in the main process. The name of the current process is
                // compared with the package name, ignoring case, so any other process of the app
                // returns early. getAppName returns the text "null" rather than null when no
                // process matches, and that also fails the comparison.
                val pid = android.os.Process.myPid()
                val processAppName = getAppName(pid)
                if (processAppName == null || !processAppName.equals(
                        BaseApplication.appContext.packageName,
                        ignoreCase = true
                    )
                ) {
                    LogUtil.e(TAGHX, "enter the service process!")
                    return
                }
                // Friend invitations are not accepted automatically. Attachments are transferred
                // and thumbnails are downloaded automatically.
                val options = EMOptions()
                options.acceptInvitationAlways = false
                options.isAutoTransferMessageAttachments = true
                options.isAutoDownloadThumbnail = true
                EMClient.getInstance().init(BaseApplication.appContext, options)
                EMClient.getInstance().setDebugMode(false)
                EMClient.getInstance().addConnectionListener(MyConnectionListener())
            }
        }

        /**
         * Finds the process whose pid matches among the running processes of the app.
         */
        private fun getAppName(pID: Int): String {
            val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val list = am.runningAppProcesses
            for (info in list) {
                try {
                    if (info.pid == pID) {
                        return info.processName
                    }
                } catch (e: Exception) {
                }
            }
            return "null"
        }

        fun initUMConfig() {
            val rl = getPreferences("PrivacyAgreement", false) as Boolean
            if (rl) {
                // Consent is reported whenever the flag is set. Full init and the WeChat share
                // keys follow only if the SDK is not initialised yet and UserManager.isLogin2 is
                // true, so a logged-out user gets the pre-init and the consent report only.
                UMConfigure.submitPolicyGrantResult(appContext, true)
                if (!UMConfigure.isInit) {
                    if (UserManager.isLogin2) {
                        p("p1->友盟初始化")
                        UMConfigure.init(appContext, UMConfigure.DEVICE_TYPE_PHONE, "")
                        PlatformConfig.setWeixin(
                            com.lantenex.software.app.common.user.Config.APP_ID,
                            com.lantenex.software.app.common.user.Config.APP_SECRET
                        );//微信分享appid和appkey
                        PlatformConfig.setWXFileProvider("com.lantenex.software.app.fileProvider")
                    }
                }
            }
        }


        /**
         * Creates channel "1", named and described with app_name, at high importance, with a
         * badge, a red light and vibration. In the pattern, the first value is a delay and the
         * later values alternate between vibrating and pausing, in milliseconds. Android keeps
         * most settings of an existing channel id when it is created again. The returned manager
         * is ignored by initCloudChannel.
         */
        fun createNotificationChannel(): NotificationManager {
            val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            val id = "1"
            val name: CharSequence = appContext.getString(R.string.app_name)
            val description = appContext.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(id, name, importance)
            // Configure the notification channel.
            mChannel.description = description
            mChannel.canShowBadge()
            mChannel.setShowBadge(true)
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            mChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(mChannel)
            return notificationManager
        }
    }

    /**
     * The message is logged first and the exception is then forwarded. If no earlier handler
     * existed, it is only logged.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        EMLog.e("JieTuApp", e.message)
        defaultHandler?.uncaughtException(t, e)
    }
}
