/*
 * Robolectric tests that run the app's start-up paths against StubServer. They cover the update
 * offer in MainKt, the splash leading into MainKt and then to sign-in, and the return to
 * LoginActivity after an expired token or a chat disconnect. The last test checks that a pushed
 * post opens DetailKt. JUnit runs setUp before each test and tearDown after it, so every test gets
 * its own running server. Activities that the code under test starts are read from the
 * application's shadow through nextStarted, one intent per call, in start order.
 */
package com.lantenex.software.app.start

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.popup.PopupNotifyClick
import com.lantenex.software.app.BuildConfig
import com.lantenex.software.app.MyApplication
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.data.aliyun.MyMessageReceiver
import com.lantenex.software.app.data.easeimkit.common.listener.MyConnectionListener
import com.lantenex.software.app.feed.closeAll
import com.lantenex.software.app.feed.count
import com.lantenex.software.app.feed.feed
import com.lantenex.software.app.feed.open
import com.lantenex.software.app.feed.page
import com.lantenex.software.app.feed.text
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.SplashKt
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.savePreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * A getter rather than a stored value, so each access reads the application Robolectric
     * created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.startServer()
    }

    @After
    fun tearDown() {
        // Closes what open(...) started while the server is still up, before it is stopped.
        closeAll()
        TestSupport.stopServer()
    }

    /** The next activity started from the app, waiting for it. */
    private fun nextStarted(): Intent {
        var next: Intent? = null
        // Robolectric's nextStartedActivity removes the intent it returns, so a later call to
        // nextStarted waits for the next start rather than seeing this one again.
        TestSupport.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun j1_newerServerVersionIsOffered() {
        // One above the build's code (a VERSION_CODE of 12 serves 13), so the server reports a
        // newer version with these notes.
        StubServer.setVersion(BuildConfig.VERSION_CODE + 1, "9.0.0", "新版本说明")
        Robolectric.buildActivity(MainKt::class.java).setup()
        // The dialog appears only after the server replies, hence the wait rather than an
        // immediate check.
        TestSupport.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(app is MyApplication)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view
        assertEquals("新版本说明", dialog.findViewById<TextView>(R.id.tv_update_info).text.toString())
    }

    @Test
    fun j2_splashLoadsAndOpensMain() {
        val splash = Robolectric.buildActivity(SplashKt::class.java).setup()
        // The splash fills these three CommonCode values from the server. Waiting for all of them
        // keeps the test from moving on while only some have arrived.
        TestSupport.waitFor { CommonCode.labelList.isNotEmpty() && CommonCode.topicList.isNotEmpty() && CommonCode.appPkgName.isNotEmpty() }
        // Runs the main looper's tasks for 4 seconds, which lets the splash finish and start
        // MainKt.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertTrue(splash.get().isFinishing)
        val next = nextStarted()
        assertEquals(MainKt::class.java.name, next.component!!.className)
        // MainKt is built with the intent the splash sent, so it gets the same extras.
        val controller = Robolectric.buildActivity(MainKt::class.java, next).setup()
        val main = controller.get()
        assertEquals("热点", main.findViewById<TextView>(R.id.tvTabHot).text.toString())
        assertEquals("我的", main.findViewById<TextView>(R.id.tvTabMine).text.toString())
        assertTrue(main.supportFragmentManager.fragments.isNotEmpty())
        // Signed out (and never agreed), the messages tab asks for sign-in, and leaving MainKt then is fine.
        main.findViewById<View>(R.id.tvTabMsg).performClick()
        // Reads MainKt's own shadow, because the sign-in start is expected from this activity.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()
    }

    @Test
    fun j9_expiredTokenLogsOutToLogin() {
        TestSupport.signIn()
        // The real token saved by signIn is replaced with a value the server rejects.
        savePreferences("access_token", "expired")
        val main = Robolectric.buildActivity(MainKt::class.java).setup().get()
        TestSupport.waitFor { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        // The default "x" is returned only if the key is absent, so this passes only when the
        // token was stored as an empty value.
        assertEquals("", getPreferences("access_token", "x"))
        assertFalse(UserManager.isLogin2())
    }

    @Test
    fun j9_kickedByChatGoesToLogin() {
        TestSupport.signIn()
        // The listener starts an activity itself; that intent is then handed to MainKt.
        MyConnectionListener().onDisconnected(206)
        val kicked = nextStarted()
        val main = Robolectric.buildActivity(MainKt::class.java, kicked).setup().get()
        assertTrue(main.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertFalse(UserManager.isLogin2())
    }

    @Test
    fun j10_pushedPostOpensDetail() {
        val push = Intent(app, DetailKt::class.java)
            .putExtra(PopupNotifyClick.EXTRA_TITLE, "新动态")
            .putExtra(PopupNotifyClick.EXTRA_SUMMARY, "有人发布了截图")
            .putExtra(PopupNotifyClick.EXTRA_EXT, """{"jietuId":"1"}""")
        Robolectric.buildActivity(DetailKt::class.java, push).setup()
        val next = nextStarted()
        assertEquals(DetailKt::class.java.name, next.component!!.className)
        // Default 0 makes a missing type extra fail the check.
        assertEquals(DetailKt.TYPE_SINGLE_TOPIC, next.getIntExtra(DetailKt.TYPE_KEY, 0))
        assertEquals("1", next.getStringExtra(DetailKt.TYPE_VALUE_KEY))
        // The payload has no jietuType: the post opens all the same, from the pop-up and from the notification.
        val popup = open(DetailKt::class.java, next).feed()
        // The second route: a notification-opened broadcast with the same map, sent straight to
        // the receiver.
        MyMessageReceiver().onReceive(app, Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
            .putExtra(MessageReceiver.EXTRA_MAP, """{"jietuId":"1"}"""))
        val notification = open(DetailKt::class.java, nextStarted()).feed()
        for (vp in listOf(popup, notification)) {
            // Each DetailKt loads its post from the server, so the test waits until exactly one
            // page exists.
            TestSupport.waitFor { vp.count() == 1 }
            assertEquals("第一张截图", vp.page(0).text(R.id.tvContent))
        }
    }
}
