package com.lantenex.software.app.auth

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMClient
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.view.picker.CityPickerDialog
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.lantenex.software.app.ui.activity.auth.LoginAddressActivity
import com.lantenex.software.app.ui.activity.auth.LoginBrithdayActivity
import com.lantenex.software.app.ui.activity.auth.LoginHobbyActivity
import com.lantenex.software.app.ui.activity.auth.LoginSelSexActivity
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.savePreferences
import com.zyyoona7.picker.DatePickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import wechat.WxSignIn
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.concurrent.TimeUnit
import com.lantenex.software.app.common.utils.first as appFirst
import com.obvotra.library.common.utils.first as libFirst

/** J3–J8: sign in, bind a phone, the four onboarding steps, then MainKt. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    /**
     * The port is kept from the first server, so every test reaches the address the app read once
     * per run.
     */
    @Before fun setUp() { TestSupport.startServer(); resetTapGuard() }

    /**
     * stopServer also clears event subscribers and the sticky event, so one test's screens receive
     * no events during the next.
     */
    @After fun tearDown() = TestSupport.stopServer()

    // The screens ignore a second jump within 500 ms of the last one.
    private fun resetTapGuard() { appFirst = 0L; libFirst = 0L }

    /**
     * setup runs create through resume, so BaseActivity has run initData, initView and onClick
     * when this returns.
     */
    private fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    /**
     * A missing id gives a null view here, and performClick then throws.
     */
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Only the newest toast is kept, so a check must come before anything else raises one.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for [a] to close after starting [cls]; returns that screen, opened. */
    private fun <T : Activity> next(a: Activity, cls: Class<T>): T {
        // The screen closes itself only once the server's answer has been handled, so this waits
        // for that answer as well.
        TestSupport.waitFor { a.isFinishing }
        // nextStartedActivity takes the intent off the queue, so each started intent can be read
        // once only.
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // Resetting means the new screen's first tap is not refused as coming within 500 ms of the
        // tap that left the old one.
        resetTapGuard()
        // Reusing the recorded intent hands the next screen the extras the previous one put in.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun me(): UserInfoEntity {
        var me: UserInfoEntity? = null
        // fail leaves me null, so waitFor then throws after its 5000 ms default.
        UserManager.getUserInfo("", object : UserManager.UserInfoCallBack {
            override fun callback(userInfoData: UserInfoEntity) { me = userInfoData }
            override fun fail(code: Int) {}
        })
        TestSupport.waitFor { me != null }
        return me!!
    }

    /** LoginActivity after agreeing and signing in a new WeChat account: the phone binding shows. */
    private fun signedInLogin(unionid: String): LoginActivity {
        // Storing the agreement skips the checkbox step, which j3 covers on its own.
        savePreferences("PrivacyAgreement", true)
        WxSignIn.unionid = unionid
        val a = open(LoginActivity::class.java)
        click(a, R.id.btnWxLogin)
        // The bind-phone panel showing marks the end of sign-in for an account with no phone yet.
        TestSupport.waitFor { a.findViewById<View>(R.id.llBindPhone).visibility == View.VISIBLE }
        return a
    }

    @Test fun j3_agreeThenSignInWithWeChat() {
        WxSignIn.unionid = "j3"
        val a = open(LoginActivity::class.java)
        click(a, R.id.btnWxLogin)
        // Before the agreement is ticked, the sign-in button only shows a toast.
        assertEquals("请先阅读并同意用户协议和隐私政策", toast())
        click(a, R.id.tvPrivacy)
        // The policy address goes under the "Url" extra, the key
        // WebViewActivity.getFileUrlByIntent reads.
        assertEquals(Constants.PRIVACY_LINK, shadowOf(a).nextStartedActivity.getStringExtra("Url"))
        click(a, R.id.cbAgree)
        assertTrue(getPreferences("PrivacyAgreement", false) as Boolean)
        // init3Sdk ran: the push notification channel exists now
        assertNotNull(a.getSystemService(NotificationManager::class.java).getNotificationChannel("1"))
        click(a, R.id.btnWxLogin)
        TestSupport.waitFor { a.findViewById<View>(R.id.llBindPhone).visibility == View.VISIBLE }
        assertTrue(UserManager.userData.userId > 0)
        // Sign-in stores the user id and token in preferences, where they must match the in-memory
        // user.
        assertEquals(UserManager.userData.userId, getPreferences("user_id", 0L))
        assertEquals(UserManager.userData.access_token, getPreferences("access_token", ""))
        assertFalse(getPreferences("key_logout", true) as Boolean)
        assertFalse(UserManager.isLogin2()) // a new account is signed in only after the onboarding
    }

    @Test fun j4_emptyPhoneNumberIsRefused() {
        val a = signedInLogin("j4-empty")
        // Both the code request and the bind refuse an empty phone with the same toast, and the
        // screen stays open.
        click(a, R.id.tvGetCode)
        assertEquals("请输入手机号", toast())
        a.findViewById<EditText>(R.id.etCode).setText("123456")
        click(a, R.id.btnBind)
        assertEquals("请输入手机号", toast())
        assertFalse(a.isFinishing)
    }

    @Test fun j4_to_j8_newUserBindsPhoneSkipsEachStepAndLandsOnMain() {
        val a = signedInLogin("j4")
        val phone = "13800138000"
        a.findViewById<EditText>(R.id.etPhone).setText(phone)
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            click(a, R.id.tvGetCode)
            TestSupport.waitFor { toast() == "验证码已发送" }
        } finally {
            System.setOut(stdout)
        }
        // !! fails the test if no code for this phone was printed.
        val code = Regex("verification code for $phone: (\\d+)").find(out.toString())!!.groupValues[1]
        val etCode = a.findViewById<EditText>(R.id.etCode)
        // This code always differs from the real one: 111111 when the real one is 000000,
        // otherwise 000000.
        etCode.setText(if (code == "000000") "111111" else "000000")
        click(a, R.id.btnBind)
        // A wrong code must be refused with its own toast before the real code is tried.
        TestSupport.waitFor { toast() == "验证码错误" }
        etCode.setText(code)
        click(a, R.id.btnBind)

        val sex = next(a, LoginSelSexActivity::class.java)
        // The bound phone must be on the server's profile by the time the first onboarding step
        // opens.
        assertEquals(phone, me().phone)
        click(sex, R.id.rlSkipSex)
        val birthday = next(sex, LoginBrithdayActivity::class.java)
        click(birthday, R.id.rlSkipBrithday)
        val address = next(birthday, LoginAddressActivity::class.java)
        click(address, R.id.rlSkipAddress)
        val hobby = next(address, LoginHobbyActivity::class.java)
        click(hobby, R.id.rl_next_button)
        next(hobby, MainKt::class.java)
        // one MainKt: started again (after signing in from a feed, or a chat disconnect), the open one comes forward
        val main = a.packageManager.getActivityInfo(ComponentName(a, MainKt::class.java), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.launchMode)
        assertTrue(UserManager.isLogin2())
        // The chat client signs in asynchronously, so the test waits until its current user equals
        // the stored imKey.
        TestSupport.waitFor { EMClient.getInstance().currentUser == UserManager.userData.imKey }

        // With a phone bound, the same WeChat account is signed in at once next time.
        savePreferences("key_login", false)
        val again = open(LoginActivity::class.java)
        click(again, R.id.btnWxLogin)
        next(again, MainKt::class.java)
        assertTrue(UserManager.isLogin2())
    }

    @Test fun j5_chooseGender() {
        TestSupport.signIn("j5")
        val a = open(LoginSelSexActivity::class.java)
        // Picking frGril must store gender 2 on the profile.
        click(a, R.id.frGril)
        next(a, LoginBrithdayActivity::class.java)
        assertEquals(2, me().gender)
    }

    @Test fun j6_setBirthday() {
        TestSupport.signIn("j6")
        val a = open(LoginBrithdayActivity::class.java)
        val picker = a.findViewById<DatePickerView>(R.id.picker_brithday)
        // The year is set through the year wheel, and month 3 and day 7 must come back zero-padded
        // as 1995-03-07.
        picker.getYearWv().setSelectedYear(1995)
        picker.setSelectedMonth(3)
        picker.setSelectedDay(7)
        click(a, R.id.btn_next)
        next(a, LoginAddressActivity::class.java)
        assertEquals("1995-03-07", me().birthday)
    }

    @Test fun j7_setCityFromThePicker() {
        TestSupport.signIn("j7")
        val a = open(LoginAddressActivity::class.java)
        click(a, R.id.tvCity)
        // Idling runs the pending fragment transaction, so the dialog exists; single() fails if
        // there is none or more than one.
        shadowOf(a.mainLooper).idle()
        val dialog = (a as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<CityPickerDialog>().single()
        // Confirming without scrolling takes the picker's first entries: tvCity shows them joined
        // by a hyphen, and the profile stores a two-item list.
        dialog.requireView().findViewById<View>(R.id.tvGetTime).performClick()
        assertEquals("北京市-北京市", a.findViewById<TextView>(R.id.tvCity).text.toString())
        click(a, R.id.btn_next)
        next(a, LoginHobbyActivity::class.java)
        assertEquals(listOf("北京市", "北京市"), me().city)
    }

    @Test fun j8_pickInterestsThenMainAndChatLogin() {
        TestSupport.signIn("j8")
        savePreferences("key_login", false)
        UserManager.clientConfig()
        // At least three interests are needed so that positions 0 and 2 exist.
        TestSupport.waitFor { UserManager.clientConfigData.loveArray.size >= 3 }
        val titles = UserManager.clientConfigData.loveArray.map { it.title }
        val a = open(LoginHobbyActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rvHobby)
        TestSupport.waitFor { rv.childCount >= 3 }
        // Tapping positions 0 and 2 must save titles[0] and titles[2] in that order.
        rv.getChildAt(0).performClick()
        // the grid is redrawn on the next frame
        TestSupport.waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); rv.findViewHolderForAdapterPosition(2) != null }
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        click(a, R.id.btn_confirm)
        next(a, MainKt::class.java)
        // me() reads the tags back from the server, so this checks what was saved, not what the
        // screen shows.
        assertEquals(listOf(titles[0], titles[2]), me().loveTags)
        assertTrue(UserManager.isLogin2())
        // As in the full flow, reaching MainKt must also sign the chat client in as the user's
        // imKey.
        TestSupport.waitFor { EMClient.getInstance().currentUser == UserManager.userData.imKey }
    }
}
