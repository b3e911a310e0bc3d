/*
 * Robolectric tests drive the app's message screens against the server TestSupport starts and the
 * chat client reached through EMClient: the message tab and its unread badge, likes, comments and
 * mentions, official news, system notices, private chat, chat settings and the block dialog. Each
 * test signs in through signIn, which logs in on the server and then runs HxLoginTask so the chat
 * client knows the same user. It then puts messages into conversations with chat.deliver, opens
 * screens with open, and waits with idle, which runs the main looper in 100 ms steps until a
 * condition holds. Every controller built by open is recorded in opened so tearDown can close it
 * before logging out of chat and stopping the server.
 */
package com.lantenex.software.app.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMUserInfo
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.view.BlackListDialog
import com.lantenex.software.app.common.view.SendMsgBox
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.data.easeimkit.common.HxLoginTask
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.ReportKt
import com.lantenex.software.app.ui.activity.message.*
import com.lantenex.software.app.ui.activity.profile.FanFollowActivity
import com.lantenex.software.app.ui.fragment.MsgFM
import com.lantenex.software.app.ui.fragment.MsgFMV2
import com.lantenex.software.app.ui.widget.TitleBar
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.savePreferences
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageTest {
    /**
     * A getter rather than a stored value, so each use asks the current EMClient instance for its
     * chat manager.
     */
    private val chat get() = EMClient.getInstance().chatManager()
    /**
     * Controllers of activities built by open; tearDown walks this list after each test.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        TestSupport.startServer()
        // Sets the imported first value back to 0 before each test; j41 does the same between two
        // taps on one row.
        first = 0L
    }

    @After
    fun tearDown() {
        // Each recorded activity is pushed through pause, stop and destroy; runCatching keeps one
        // that throws, for example one that already finished, from stopping the loop for the rest.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // The callback given to logout does nothing on success or error, so the outcome of the
        // logout is not checked.
        EMClient.getInstance().logout(true, callBack {})
        TestSupport.stopServer()
    }

    /**
     * Wraps a lambda as an EMCallBack that runs it only on success; onError is empty, so a failed
     * call never runs done.
     */
    private fun callBack(done: () -> Unit) = object : EMCallBack {
        override fun onSuccess() = done()
        override fun onError(code: Int, error: String?) {}
    }

    /**
     * Polls through TestSupport.waitFor, and each round first lets the main looper run 100 ms of
     * posted and delayed work before checking cond. Callbacks posted to the main thread therefore
     * run only inside these rounds, and how long the polling goes on is left to
     * TestSupport.waitFor.
     */
    private fun idle(cond: () -> Boolean) =
        TestSupport.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); cond() }

    /** Signs in on the server and, as the app does after login, in the chat stand-in; returns the user id. */
    private fun signIn(unionid: String): String {
        // TestSupport.signIn leaves the session in UserManager.userData, and the next lines read
        // the chat key, token and nickname from there.
        val id = TestSupport.signIn(unionid)
        val me = UserManager.userData
        // the login's answer is queued on the main looper when get() returns; idling runs it
        HxLoginTask().execute(me.imKey, me.token).get()
        // Waits until the chat client reports this user's nickname for their chat key, which shows
        // that the chat login finished.
        idle { chatName(me.imKey) == me.nickname }
        return id
    }

    /** The nickname the chat stand-in gives for a chat id. */
    private fun chatName(chatId: String): String? {
        var name: String? = null
        // name is set only if the callback runs before this method returns, so the result is null
        // while the answer is still pending; the idle loop in signIn keeps asking until it
        // matches.
        EMUtils.fetchUserInfoByUserId(arrayOf<String?>(chatId), object : EMValueCallBack<Map<String, EMUserInfo>> {
            override fun onSuccess(value: Map<String, EMUserInfo>?) { name = value?.get(chatId)?.nickName }
            override fun onError(error: Int, errorMsg: String?) {}
        })
        return name
    }

    /** Calls the stand-in server through the app's Api as the signed-in user; returns the reply's value. */
    private fun api(url: String, params: Map<String, String>, get: Boolean = false): Any {
        // body stays null until a callback runs. onFail and onError write their own JSON, whose
        // value is "fail <code>" or "error", so a failed call still ends the wait and gives a
        // value to compare.
        var body: String? = null
        val cb = object : ApiCallBack<String>() {
            override fun onSuccess(data: String?) { body = data }
            override fun onFail(code: Int, msg: String?) { body = "{\"value\":\"fail $code\"}" }
            override fun onError(e: Throwable?) { body = "{\"value\":\"error\"}" }
        }
        if (get) Api.getInstance().getOkHttpJsonRequest("test", url, HashMap(params), cb)
        else Api.getInstance().postOkHttpJsonRequest("test", url, HashMap(params), cb)
        idle { body != null }
        // Returns the raw value field, so a boolean reply comes back as a Boolean and j47 can
        // compare it with true or false.
        return JSONObject(body!!).get("value")
    }

    /**
     * Builds the activity with an optional intent, records its controller for tearDown, and runs
     * setup (create, start, resume and visible) before returning the instance.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    private inline fun <reified T : Activity> intent() = Intent(RuntimeEnvironment.getApplication(), T::class.java)

    private fun row(rv: RecyclerView, i: Int): View {
        // findViewHolderForAdapterPosition is null until the RecyclerView has laid out that
        // 0-based position, so the loop idles until layout reaches it.
        idle { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Pulls to refresh with the server stopped; the spinner must still end. */
    private fun refreshEndsOffline(a: Activity, id: Int) {
        val layout = a.findViewById<SmartRefreshLayout>(id)
        // First lets any refresh started when the screen opened finish, so autoRefresh below
        // starts a new one.
        idle { layout.state == RefreshState.None }
        val start = System.currentTimeMillis()
        // autoRefresh returns false when the layout does not start a refresh, so this checks that
        // a new pull really began.
        assertTrue(layout.autoRefresh())
        // Needs more than a second to pass as well as the state being None again, so a state read
        // before the pull took effect cannot satisfy the wait.
        idle { System.currentTimeMillis() - start > 1000 && layout.state == RefreshState.None }
    }

    /**
     * Takes the next intent recorded by the application shadow; each call consumes one, so started
     * screens are checked in launch order.
     */
    private fun nextStarted(): Intent =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun j40_messageListCountsUnreadAndRoutesSenders() {
        // partner is tester2's chat id, jt- followed by the server id, and partnerName is their
        // nickname, read while they are still signed in.
        val partner = "jt-" + signIn("tester2")
        val partnerName = UserManager.userData.nickname
        signIn("tester")
        // The privacy agreement is stored as accepted before MainKt opens; the next test covers
        // the case where it is missing.
        savePreferences("PrivacyAgreement", true)
        chat.deliver("star-to-me-123", EMCustomMessageBody(mapOf("content" to "小明")))
        chat.deliver(partner, EMTextMessageBody("你好"))
        val main = open(MainKt::class.java)
        // the badge counts what arrives before the messages tab is opened
        chat.deliver(partner, EMTextMessageBody("在吗"))
        val unread = main.findViewById<TextView>(R.id.tvUnRead)
        // Three unread messages: the custom like message, the greeting, and the message delivered
        // after the main screen opened.
        idle { unread.visibility == View.VISIBLE && unread.text.toString() == "3" }
        main.findViewById<View>(R.id.tvTabMsg).performClick()
        // Two rows for three messages, because the list holds one row per conversation:
        // star-to-me-123 and the partner.
        idle { main.findViewById<RecyclerView>(R.id.rvMsg)?.adapter?.itemCount == 2 }
        val rv = main.findViewById<RecyclerView>(R.id.rvMsg)

        // a notice arriving while the list is shown refreshes it through MyEMMessageListener
        chat.deliver("system-news-123", EMCustomMessageBody(mapOf("content" to "新版本上线")))
        // The news message from system-news-123 adds the fourth unread message and the third row.
        idle { rv.adapter?.itemCount == 3 && unread.text.toString() == "4" }

        // Rows are matched by title rather than position because this test does not rely on the
        // list order.
        val rows = (0..2).map { row(rv, it) }
        val star = rows.first { it.text(R.id.tvTitle) == "点赞" }
        assertEquals("小明 赞了你的作品", star.text(R.id.tvContent))
        star.performClick()
        assertEquals(ZanDotMsgActivity::class.java.name, nextStarted().component!!.className)
        rows.first { it.text(R.id.tvTitle) == "官方快讯" }.performClick()
        assertEquals(OfficialFlashActivity::class.java.name, nextStarted().component!!.className)
        // the chat partner shows under their nickname, in the list and in the chat's title
        rows.first { it.text(R.id.tvTitle) == partnerName }.performClick()
        // The started intent is replayed through open, so the chat screen actually runs and its
        // title can be read.
        val chatting = open(ChatMsgActivity::class.java, nextStarted())
        assertEquals(partnerName, chatting.findViewById<TitleBar>(R.id.titleBar).title.text.toString())
    }

    @Test
    fun j40_messageListsWithoutAgreementOrServer() {
        signIn("tester")
        // privacy terms not yet agreed: no message listener was added, and the tab still closes
        Robolectric.buildActivity(MainKt::class.java).setup().pause().stop().destroy()
        // the earlier list (MsgFM): a pull-to-refresh that gets no answer still ends
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // MsgFM is attached to a bare AppCompatActivity given the app theme, and commitNow makes
        // its view exist before the next line reads it.
        val fm = MsgFM()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fm).commitNow()
        val refresh = fm.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_Layout)
        // The server is stopped before the pull, so the refresh request cannot get an answer.
        TestSupport.stopServer()
        refresh.autoRefresh()
        // Two waits: first for the refresh to leave None, then for it to come back, so the test
        // cannot pass on the state from before the pull began.
        idle { refresh.state != RefreshState.None }
        idle { refresh.state == RefreshState.None }
    }

    @Test
    fun j41_likesOnMyWorks() {
        signIn("tester")
        val liker = UserManager.userData.nickname
        // tester likes work 1 through the API, and the notice seen by seed-official below must
        // name that liker.
        api(Constants.POST_FAVOR_ADD, mapOf("jietuId" to "1"))
        signIn("seed-official")
        val a = open(ZanDotMsgActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rvZanDot)
        idle { rv.adapter?.itemCount == 1 }
        // The title carries the number of likes, 1 here.
        assertEquals("点赞\t1人", a.findViewById<TitleBar>(R.id.titleBar1).title.text.toString())
        val item = row(rv, 0)
        assertEquals("$liker 赞了你的作品", item.text(R.id.tvNicknames))
        item.performClick()
        val detail = nextStarted()
        assertEquals(DetailKt::class.java.name, detail.component!!.className)
        // The detail screen gets the work id "1" under TYPE_VALUE_KEY.
        assertEquals("1", detail.getStringExtra("TYPE_VALUE_KEY"))
        // the strip of likers opens who liked it
        first = 0L
        item.findViewById<View>(R.id.rlFans).performClick()
        val likers = nextStarted()
        assertEquals(FanFollowActivity::class.java.name, likers.component!!.className)
        // typeShow "2" is the mode that lists who liked a work; ProfileTest.whoLikedAPost opens
        // FanFollowActivity the same way and sees the title 点赞.
        assertEquals("2", likers.getStringExtra("typeShow"))
        // With the server stopped, a pull on this screen must still end its spinner.
        TestSupport.stopServer()
        refreshEndsOffline(a, R.id.refreshLayout)
    }

    @Test
    fun j42_commentsOnMyWorksAndAtMe() {
        // ownerId is seed-official's server id, used inside the at_user markup so the comment both
        // lands on their work and mentions them.
        val ownerId = signIn("seed-official")
        signIn("tester")
        val commenter = UserManager.userData.nickname
        // The stored content holds an [at_user=id]name[/at_user] tag, and the list renders it as
        // @name followed by a space, as the expected text for type 1 shows.
        api(Constants.POST_COMMENT_ADD, mapOf("jietuId" to "1", "content" to "截图君说[at_user=$ownerId]截图君[/at_user]好看", "replyToCommentId" to "0"))
        signIn("seed-official")
        val screens = mutableListOf<Activity>()
        // typeComment "1" shows the comment with its full rendered text, and "2" shows the same
        // comment with the fixed text @了你.
        for ((type, content) in listOf("1" to "截图君说@截图君 好看", "2" to "@了你")) {
            val intent = intent<CommentMsgActivity>().putExtra("typeComment", type)
            // Each screen is kept so both can be checked with the server stopped after the loop.
            val a = open(CommentMsgActivity::class.java, intent).also { screens.add(it) }
            val rv = a.findViewById<RecyclerView>(R.id.rvCommentMsg)
            idle { rv.adapter?.itemCount == 1 }
            val item = row(rv, 0)
            assertEquals(commenter, item.text(R.id.tvTitle))
            assertEquals(content, item.text(R.id.tvContent))
            Thread.sleep(600) // past the 500 ms tap guard, which reads the wall clock
            item.performClick()
            // Both lists open the commented work, id "1", under TYPE_VALUE_KEY.
            assertEquals("1", nextStarted().getStringExtra("TYPE_VALUE_KEY"))
        }
        TestSupport.stopServer()
        screens.forEach { refreshEndsOffline(it, R.id.refresh_Layout) }
    }

    @Test
    fun j43_officialNewsMarksReadAndOpensLink() {
        signIn("tester")
        // deliver returns the delivered message, which goes into the intent under emMessage.
        val notice = chat.deliver("system-news-123", EMCustomMessageBody(mapOf("content" to "欢迎使用")))
        val intent = intent<OfficialFlashActivity>().putExtra("emMessage", notice)
        val a = open(OfficialFlashActivity::class.java, intent)
        val rv = a.findViewById<RecyclerView>(R.id.rvOfficialFlash)
        // One message is delivered but two rows are expected; the tapped row is found by its title
        // instead of its position.
        idle { rv.adapter?.itemCount == 2 }
        // Opening the screen leaves the system-news-123 conversation with no unread messages.
        assertEquals(0, chat.getConversation("system-news-123").unreadMsgCount)
        val linked = (0..1).map { row(rv, it) }.first { it.text(R.id.tvTitle) == "欢迎使用" }
        linked.performClick()
        val web = nextStarted()
        assertEquals(HtmlWebActivity::class.java.name, web.component!!.className)
        // The row opens HtmlWebActivity with a Url extra ending in /about.html.
        assertTrue(web.getStringExtra("Url")!!.endsWith("/about.html"))
    }

    @Test
    fun j44_systemNoticesOfTheUser() {
        signIn("tester")
        // The returned message is handed to the screen under emMessage, the same way as in j43.
        val notice = chat.deliver("system-notice-123", EMCustomMessageBody(mapOf("content" to "注册成功")))
        val intent = intent<SysNotifiyActivity>().putExtra("emMessage", notice)
        val a = open(SysNotifiyActivity::class.java, intent)
        val rv = a.findViewById<RecyclerView>(R.id.rvSysNotifiy)
        idle { rv.adapter?.itemCount == 1 }
        assertEquals("注册成功", row(rv, 0).text(R.id.tvTitle1))
        // As with the news screen, opening it leaves that conversation with no unread messages.
        assertEquals(0, chat.getConversation("system-notice-123").unreadMsgCount)
    }

    @Test
    fun j45_privateChatLoadsOlderSendsAndReceives() {
        signIn("tester")
        savePreferences("PrivacyAgreement", true)
        // initHx is called directly here, after the agreement is stored, rather than through the
        // main screen.
        MsgFMV2.initHx()
        // Twenty-five messages, m0 to m24, arrive from jt-99.
        repeat(25) { chat.deliver("jt-99", EMTextMessageBody("m$it")) }
        chat.loadAllConversations() // as on the next start: only the last message is in memory
        val last = chat.getConversation("jt-99").lastMessage
        // The CHAT_EVENT carrying the name 小红 and the id jt-99 is posted sticky before the screen
        // opens, and the title asserted below is that name.
        EventBus.postSticky(ToUIEvent(ToUIEvent.CHAT_EVENT, OauthEntity("小红", "jt-99")))
        val intent = intent<ChatMsgActivity>().putExtra("emMessage", last)
        val a = open(ChatMsgActivity::class.java, intent)
        val rv = a.findViewById<RecyclerView>(R.id.rvChatMsg)
        // The list holds 20 of the 25 messages, not all of them.
        idle { rv.adapter?.itemCount == 20 } // the older ones come from the "database"
        assertEquals("小红", a.findViewById<TitleBar>(R.id.titleBar).title.text.toString())
        assertEquals(0, chat.getConversation("jt-99").unreadMsgCount)

        val box = a.findViewById<SendMsgBox>(R.id.sendMsg)
        box.etComment.setText("hello")
        box.ivSend.performClick()
        // A sent message is appended at position 20 and shows in tvRightMsg; a received one
        // follows at 21 and shows in tvLeftMsg.
        idle { rv.adapter?.itemCount == 21 }
        assertEquals("hello", row(rv, 20).text(R.id.tvRightMsg))
        chat.deliver("jt-99", EMTextMessageBody("reply"))
        idle { rv.adapter?.itemCount == 22 }
        assertEquals("reply", row(rv, 21).text(R.id.tvLeftMsg))
    }

    @Test
    fun j46_chatMoreReportsBlocksAndUnblocks() {
        val otherId = signIn("tester2")
        val otherName = UserManager.userData.nickname
        signIn("tester")
        // With userName "system", ChatMoreActivity finishes at once and shows the toast 系统消息.
        val bare = intent<ChatMoreActivity>().putExtra("userName", "system")
        assertTrue(open(ChatMoreActivity::class.java, bare).isFinishing)
        assertEquals("系统消息", ShadowToast.getTextOfLatestToast())

        // Intent(bare) copies the earlier intent, and userName is replaced by tester2's chat id.
        val intent = Intent(bare).putExtra("userName", "jt-$otherId")
        val a = open(ChatMoreActivity::class.java, intent)
        idle { a.findViewById<TextView>(R.id.tvTitle).text.toString() == otherName }
        val rv = a.findViewById<RecyclerView>(R.id.rvChatMore)
        // Row 1 toggles blocking: a tap plus tvConfirm blocks, and a second tap plus tvCancelLh
        // unblocks, each checked through EMUtils.getBlackListUsernames.
        row(rv, 1).performClick()
        a.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(EMUtils.getBlackListUsernames("jt-$otherId"))
        // The test expects deliver to return null while that sender is blocked.
        assertEquals(null, chat.deliver("jt-$otherId", EMTextMessageBody("hi")))
        row(rv, 1).performClick()
        a.findViewById<View>(R.id.tvCancelLh).performClick()
        assertFalse(EMUtils.getBlackListUsernames("jt-$otherId"))

        row(rv, 0).performClick()
        val report = nextStarted()
        assertEquals(ReportKt::class.java.name, report.component!!.className)
        // The report screen gets the plain server id, without the jt- prefix.
        assertEquals(otherId, report.getStringExtra("ReportIdKey"))
    }

    @Test
    fun j47_blackListDialogTogglesOnTheServer() {
        val otherId = signIn("tester2")
        signIn("tester")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The dialog gets tester2's server id under blackUserId and is shown on a themed host
        // activity.
        val dialog = BlackListDialog.newInstance(Bundle().apply { putString("blackUserId", otherId) })
        dialog.show(host.supportFragmentManager, "black")
        idle { dialog.view != null }
        val confirm = dialog.requireView().findViewById<TextView>(R.id.tvConfirm)
        // Each tap on tvConfirm flips the state, and the label names the next action. After each
        // flip the server is asked through a CONFIGISBLACK GET.
        confirm.performClick()
        idle { confirm.text.toString() == "取消拉黑" }
        assertEquals(true, api(Constants.CONFIGISBLACK, mapOf("blackUserId" to otherId), true))
        confirm.performClick() // now the undo
        idle { confirm.text.toString() == "确定拉黑" }
        assertEquals(false, api(Constants.CONFIGISBLACK, mapOf("blackUserId" to otherId), true))
        confirm.performClick()
        idle { confirm.text.toString() == "取消拉黑" }
        // tvNoKan also clears the block: the label goes back to 确定拉黑 and the server answers false.
        dialog.requireView().findViewById<View>(R.id.tvNoKan).performClick()
        idle { confirm.text.toString() == "确定拉黑" }
        assertEquals(false, api(Constants.CONFIGISBLACK, mapOf("blackUserId" to otherId), true))
    }

    @Test
    fun chatHelpersForAUserWithoutChatSearchAndOwnAvatar() {
        signIn("tester")
        // A chat id with no conversation gives 0 unread, and marking a message read on it must not
        // throw.
        assertEquals(0, EMUtils.unreadMsgCount("jt-404"))
        EMUtils.markMessagesAsRead("jt-404", "m1")
        chat.deliver("jt-77", EMTextMessageBody("a"))
        chat.deliver("jt-88", EMTextMessageBody("b"))
        var found: List<Any?>? = null
        // The query "77" is matched against all conversations, and only jt-77 is expected, not
        // jt-88.
        EMUtils.searchResult("77", chat.allConversations.values.toList(), object : EMValueCallBack<List<Any?>> {
            override fun onSuccess(value: List<Any?>?) { found = value }
            override fun onError(error: Int, errorMsg: String?) {}
        })
        idle { found != null }
        assertEquals(listOf("jt-77"), found!!.map { (it as EMConversation).conversationId() })
        val me = EMClient.getInstance().currentUser
        var avatar: String? = null
        // The avatar is set with a null callback and then read back through fetchUserInfoByUserId
        // for the current chat user.
        EMUtils.updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.AVATAR_URL, "http://127.0.0.1/me.png", null)
        EMUtils.fetchUserInfoByUserId(arrayOf<String?>(me), object : EMValueCallBack<Map<String, EMUserInfo>> {
            override fun onSuccess(value: Map<String, EMUserInfo>?) { avatar = value?.get(me)?.avatarUrl }
            override fun onError(error: Int, errorMsg: String?) {}
        })
        idle { avatar != null }
        assertEquals("http://127.0.0.1/me.png", avatar)
    }
}
