/*
 * Launch screen that fades in two logos, starts the UserManager loading calls and reads the notch
 * height. After a countdown of 3 it opens MainKt and closes itself. For a logged-in user it first
 * loads chat conversations and calls alibabaPush. getLayoutId closes the screen at once when it is
 * relaunched on top of a running task.
 */
package com.lantenex.software.app.ui.activity

import android.content.Intent
import android.os.Bundle
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.*
import com.lantenex.software.app.common.utils.OnCountDownListener
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.smarx.notchlib.NotchScreenManager
import kotlinx.android.synthetic.main.activity_splash_kt.*
import org.jetbrains.anko.internals.AnkoInternals

class SplashKt : BaseKt() {

    override fun getLayoutId(): Int {
        // Brought to the front from the background: the screen finishes, but the layout is still
        // returned.
        if ((this.intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
        //从后台带到前台时直接结束
            finish()
        }

        // A launcher start into a task whose root is another activity means the app is already
        // running, so the splash does not stack on top.
        if (!this.isTaskRoot && this.intent.hasCategory(Intent.CATEGORY_LAUNCHER) && this.intent.action != null
            && this.intent.action.equals(Intent.ACTION_MAIN)) {
            finish()
        }

        return R.layout.activity_splash_kt
    }

    override fun initData() {
        if (UserManager.isLogin2())
        {
            //加载环信后台所有的对话
            EMUtils.getEMClient().chatManager()?.loadAllConversations()

            UserManager.alibabaPush()
        }

        // The countdown starts after the login-only setup.
        countDown()
    }

    /**
     * 延迟跳转
     */
    fun countDown() {
        countDown(3, object : OnCountDownListener {
            override fun onFinish() {
                if (System.currentTimeMillis() - first > 500L) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(this@SplashKt, MainKt::class.java, arrayOf())
                }
                // The splash closes when the countdown ends, even if the 500 ms guard skipped the
                // launch.
                this@SplashKt.finish()
            }

            override fun on1s(countdownTime: Long) {
            }
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //Logo
        alpha(ivLogo1, 0F, 1F, 1000)
        alpha(ivLogo2, 0F, 1F, 1000)
        //获取应用包信息
        UserManager.getAppPkgInfo()
        //获取客户端配置
        UserManager.clientConfig()
        //拉取标签列表
        UserManager.getLabelList()
        //拉取话题列表
        UserManager.getTopicList()
        //加载刘海屏高度
        NotchScreenManager.getInstance().setDisplayInNotch(this)
        NotchScreenManager.getInstance().getNotchInfo(this) { notchScreenInfo ->
            if (notchScreenInfo.hasNotch) {
                for (rect in notchScreenInfo.notchRects) {
                    // Each notch rect overwrites the value, so the last rect's bottom is kept.
                    CommonCode.mNotchHeight = rect.bottom
                }

            }
        }
    }
}
