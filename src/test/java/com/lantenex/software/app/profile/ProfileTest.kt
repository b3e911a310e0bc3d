/*
 * Robolectric tests cover the profile screens against the server TestSupport starts, with tester
 * signed in by SignedIn before each test. The screens are the mine tab and another user's profile,
 * the fan, following and liker lists, followed items, profile data, text editing and the avatar
 * crop. The top-level helpers are module-internal. call sends a request through the app's Api and
 * waits for the JSON reply, profile reads the signed-in user back from the server, and until runs
 * the main looper in 100 ms steps until a condition holds. start, row, started and opened build
 * activities, reach list rows and read the intents those activities launch. Tests act through the
 * UI and check the result on the server with call, or set data with call and check the UI.
 */
package com.lantenex.software.app.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.view.picker.*
import com.lantenex.software.app.ui.activity.*
import com.lantenex.software.app.ui.activity.message.ChatMsgActivity
import com.lantenex.software.app.ui.activity.profile.*
import com.lantenex.software.app.ui.fragment.MineFM
import com.lantenex.software.app.ui.widget.TitleBar
import com.obvotra.library.common.utils.savePreferences
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zyyoona7.picker.DatePickerView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import javax.imageio.ImageIO

/** The reply of the stand-in server to the signed-in user, through the app's Api. */
internal fun call(url: String, params: Map<String, String> = emptyMap(), get: Boolean = false): JSONObject {
    // body stays null until a callback runs. onFail gives {"code":n} and onError gives
    // {"code":-1}, so a failed call returns an object with no value, and a caller reading value
    // then gets a JSONException from org.json.
    var body: String? = null
    val cb = object : ApiCallBack<String>() {
        override fun onSuccess(data: String?) { body = data }
        override fun onFail(code: Int, msg: String?) { body = "{\"code\":$code}" }
        override fun onError(e: Throwable?) { body = "{\"code\":-1}" }
    }
    if (get) Api.getInstance().getOkHttpJsonRequest("test", url, HashMap(params), cb)
    else Api.getInstance().postOkHttpJsonRequest("test", url, HashMap(params), cb)
    // Unlike until, this polls without running the main looper.
    TestSupport.waitFor { body != null }
    return JSONObject(body!!)
}

/** The signed-in user as the server holds it. */
internal fun profile(): JSONObject = call(Constants.GETUSERINFO, get = true).getJSONObject("value")

/** Waits, letting delayed work and animations run, until cond holds. */
internal fun until(cond: () -> Boolean) =
    TestSupport.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); cond() }

internal fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), cls)
    // Only String, Long and Int extras are added; any other value type is skipped without an
    // error, so a Boolean would never reach the activity.
    for ((k, v) in extras) when (v) {
        is String -> intent.putExtra(k, v)
        is Long -> intent.putExtra(k, v)
        is Int -> intent.putExtra(k, v)
    }
    // The controller is not kept, so nothing later pauses or destroys these activities.
    return Robolectric.buildActivity(cls, intent).setup().get()
}

internal fun row(rv: RecyclerView, i: Int): View {
    // Scrolling first lets a row beyond the visible area be laid out;
    // unfollowOnSecondPageReloadsTheListFromPageOne reaches index 11 this way.
    rv.scrollToPosition(i)
    until { rv.findViewHolderForAdapterPosition(i) != null }
    return rv.findViewHolderForAdapterPosition(i)!!.itemView
}

/**
 * Reads from the given activity's shadow, and each call consumes one started intent.
 */
internal fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity

/**
 * Throws if the activity started nothing, because component is read with !!.
 */
internal fun opened(a: Activity): String = started(a).component!!.className

internal fun View.click(id: Int) = findViewById<View>(id).performClick()

internal fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/**
 * single() throws if the activity holds no MineFM or more than one.
 */
internal fun mine(a: AppCompatActivity) = a.supportFragmentManager.fragments.filterIsInstance<MineFM>().single()

/** The stand-in server runs and "tester" is signed in; me is their id. */
abstract class SignedIn {
    // tester's server id, set in setUp; expected nicknames such as 截友$me are built from it.
    lateinit var me: String

    @Before
    fun setUp() {
        TestSupport.startServer()
        // Sets the imported first value back to 0 before each test.
        first = 0L
        // Called with no argument; tests that sign in as fan call it again to switch back to this
        // user.
        me = TestSupport.signIn()
    }

    @After
    fun tearDown() = TestSupport.stopServer()
}

@RunWith(RobolectricTestRunner::class)
class ProfileTest : SignedIn() {

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun ownProfileInMainShowsInfoListsAndNavigates() {
        // One liked work and one followed app give the liked list and the follow list a row each.
        call(Constants.POST_FAVOR_ADD, mapOf("jietuId" to "1"))
        call(Constants.POST_FOLLOW_APP, mapOf("pkg" to "com.tencent.mm", "follow" to "true"))
        val main = Robolectric.buildActivity(MainKt::class.java).setup().get()
        main.click(R.id.tvTabMine)
        until { main.supportFragmentManager.fragments.any { it is MineFM } }
        val v = mine(main).requireView()
        // Waits until the mine tab has loaded tester's nickname.
        until { text(v, R.id.tv_nickname) == "截友$me" }
        // Rows are taken before navigating: a start with a scene transition stops this window's layout.
        v.click(R.id.ll_TabFollow)
        val category = row(v.findViewById(R.id.rvGuanzhu), 0)
        v.click(R.id.ll_zan)
        row(v.findViewById(R.id.rvZuopin), 0).performClick()
        val detail = started(main)
        assertEquals(DetailKt::class.java.name, detail.component!!.className)
        // A row of the liked list opens the detail screen with TYPE_KEY 12.
        assertEquals(12, detail.getIntExtra("TYPE_KEY", 0))
        category.performClick()
        val follows = started(main)
        assertEquals(FollowAppJtActivity::class.java.name, follows.component!!.className)
        // followType 0 is the app list, which followedItemsListedAndUnfollowedAfterConfirm fills
        // from the app package.
        assertEquals(0, follows.getIntExtra("followType", -1))
    }

    @Test
    fun otherProfileUnfollowAfterConfirmFollowAndMessage() {
        // Followed beforehand: the screen loads the relation twice, and both loads then agree.
        call(Constants.POST_FOLLOW_ADD, mapOf("followUserId" to "10001"), get = true)
        val a = start(UserProFileKt::class.java, "TYPE_VALUE_KEY" to "10001")
        val fm = mine(a)
        val v = fm.requireView()
        // Waits for both the name and isMyStarCk, because the relation is loaded as well as the
        // profile.
        until { text(v, R.id.tv_nickname) == "截图君" && fm.isMyStarCk }
        assertTrue(star("10001"))
        // While following, the first tap only asks for confirmation; the server keeps the follow
        // until tvConfirm is tapped.
        v.click(R.id.btnAddInfo)
        assertTrue(star("10001"))
        a.click(R.id.tvConfirm)
        until { !fm.isMyStarCk }
        assertFalse(star("10001"))
        // While not following, a tap follows at once, with no confirmation.
        v.click(R.id.btnAddInfo)
        until { fm.isMyStarCk }
        assertTrue(star("10001"))
        v.click(R.id.tv_signCon)
        assertNull(shadowOf(a).nextStartedActivity) // their signature opens no editor
        v.click(R.id.ivMsgLg)
        assertEquals(ChatMsgActivity::class.java.name, opened(a))
    }

    @Test
    fun loggedOutMineTabHasNoOwnControls() {
        savePreferences("user_id", 0L) // signed out: no stored id, no token
        savePreferences("access_token", "")
        val main = Robolectric.buildActivity(MainKt::class.java).setup().get()
        main.click(R.id.tvTabMine)
        until { main.supportFragmentManager.fragments.any { it is MineFM } }
        val v = mine(main).requireView()
        // Without a stored id or token, both the edit button and ivRight are hidden.
        assertEquals(View.GONE, v.findViewById<View>(R.id.btnEditInfo).visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.ivRight).visibility)
    }

    @Test
    fun worksAndLikedLoadMoreEndWhenTheServerIsDown() {
        val a = start(UserProFileKt::class.java, "TYPE_VALUE_KEY" to "10001")
        val v = mine(a).requireView()
        until { text(v, R.id.tv_nickname) == "截图君" }
        val refresh = v.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The profile loads first, and only then is the server stopped, so every later request
        // fails.
        TestSupport.stopServer()
        for (tab in listOf(R.id.ll_zuopin, R.id.ll_zan)) {
            v.click(tab)
            Thread.sleep(300) // the tab's own request fails before the pull
            // until { true } runs one 100 ms idle round, so the failed tab request is handled
            // before the pull.
            until { true }
            refresh.autoLoadMore()
            // Two waits, for the load-more to begin and then to end, so the check cannot pass on
            // the state from before the pull.
            until { refresh.state != RefreshState.None }
            until { refresh.state == RefreshState.None }
        }
    }

    /**
     * Asks the server whether tester follows the given user, through the isMyStar field of
     * ISFANSANDSTAR.
     */
    private fun star(id: String) = call(Constants.ISFANSANDSTAR, mapOf("userId" to id)).getJSONObject("value").getBoolean("isMyStar")

    /**
     * The records array of tester's following list on the server.
     */
    private fun following() = call(Constants.USERFOLLOLIST, get = true).getJSONObject("value").getJSONArray("records")

    @Test
    fun fansListFollowBackThenUnfollowInFollowingList() {
        // fan signs in and follows tester, and the later signIn() switches back to tester.
        val fan = TestSupport.signIn("fan")
        call(Constants.POST_FOLLOW_ADD, mapOf("followUserId" to me), get = true)
        TestSupport.signIn()
        val fans = start(FanFollowActivity::class.java, "typeShow" to "1")
        val r = row(fans.findViewById(R.id.rvFanFollow), 0)
        assertEquals("截友$fan", text(r, R.id.tv_name))
        // the fan's profile, their following list, back: the tap on my fans list is still its own
        val theirs = start(FanFollowActivity::class.java, "typeShow" to "3", "mUserId" to fan)
        row(theirs.findViewById(R.id.rvFanFollow), 0)
        // The button on the fans row follows back: the toast 已成功关注 appears and the server lists
        // fan first among those tester follows.
        r.click(R.id.tvIsFansOrFollow)
        until { ShadowToast.getTextOfLatestToast() == "已成功关注" }
        assertEquals(fan, following().getJSONObject(0).get("userId").toString())
        val follows = start(FanFollowActivity::class.java, "typeShow" to "3")
        // In tester's following list the same button asks for confirmation, and tvConfirm then
        // unfollows, leaving the list empty.
        row(follows.findViewById(R.id.rvFanFollow), 0).click(R.id.tvIsFansOrFollow)
        follows.click(R.id.tvConfirm)
        until { ShadowToast.getTextOfLatestToast() == "已取消关注" }
        assertEquals(0, following().length())
    }

    @Test
    fun whoLikedAPost() {
        val fan = TestSupport.signIn("fan")
        call(Constants.POST_FAVOR_ADD, mapOf("jietuId" to "1"))
        TestSupport.signIn()
        // jietuId is passed as a Long, which start puts as a long extra.
        val a = start(FanFollowActivity::class.java, "typeShow" to "2", "jietuId" to 1L)
        assertEquals("截友$fan", text(row(a.findViewById(R.id.rvFanFollow), 0), R.id.tv_name))
        assertEquals("点赞", a.findViewById<TitleBar>(R.id.titleBar).title.text.toString())
    }

    @Test
    fun followedItemsListedAndUnfollowedAfterConfirm() {
        // Follows one app package, one tag, today's date and one talk, each through its own
        // endpoint with follow=true.
        for ((url, item) in listOf(Constants.POST_FOLLOW_APP to ("pkg" to "com.tencent.mm"), Constants.POST_FOLLOW_TAG to ("tag" to "日常"),
                Constants.POST_FOLLOW_MARKTIME to ("marktime" to SimpleDateFormat("yyyy-MM-dd").format(Date())),
                Constants.POST_FOLLOW_TALK to ("talk" to "今天的截图"))) call(url, mapOf(item, "follow" to "true"))
        // Expected first-row names for followType 0 to 3: the app package's display name, the tag,
        // today's date with dots instead of dashes, and the talk text.
        val names = listOf("微信", "日常", SimpleDateFormat("yyyy.MM.dd").format(Date()), "今天的截图")
        for (type in 0..3) {
            val a = start(FollowAppJtActivity::class.java, "followType" to type)
            assertEquals(names[type], text(row(a.findViewById(R.id.rvFanFollow), 0), R.id.tvName))
        }
        val a = start(FollowAppJtActivity::class.java, "followType" to 1)
        row(a.findViewById(R.id.rvFanFollow), 0).click(R.id.tvIsFollow)
        // Unfollowing a tag needs tvConfirm, and afterwards the server's tag page has no records.
        a.click(R.id.tvConfirm)
        until { ShadowToast.getTextOfLatestToast() == "取消标签" }
        assertEquals(0, call(Constants.FOLLOWTAGPAGE, get = true).getJSONObject("value").getJSONArray("records").length())
    }

    @Test
    fun unfollowOnSecondPageReloadsTheListFromPageOne() {
        // The tag list (type 1) and the talk list (type 3) each get 12 items, 项1 to 项12.
        for ((url, field, type) in listOf(Triple(Constants.POST_FOLLOW_TAG, "tag", 1), Triple(Constants.POST_FOLLOW_TALK, "talk", 3))) {
            for (i in 1..12) call(url, mapOf(field to "项$i", "follow" to "true"))
            val a = start(FollowAppJtActivity::class.java, "followType" to type)
            val (title, refresh) = a.findViewById<TitleBar>(R.id.titleBar).title to a.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // The title carries the loaded count between tabs; 10 after the first load means the
            // first page holds 10.
            until { title.text.contains("\t10\t") && refresh.state == RefreshState.None }
            refresh.autoLoadMore()
            until { title.text.contains("\t12\t") }
            row(a.findViewById(R.id.rvFanFollow), 11).click(R.id.tvIsFollow) // 项1, the oldest, on page 2
            a.click(R.id.tvConfirm)
            until { title.text.contains("\t10\t") } // page 1 of the 11 left, not page 2 appended again
        }
    }

    @Test
    fun listsCloseTheirSpinnerWhenTheServerIsDown() {
        TestSupport.stopServer()
        // The server is down before any list opens: four FollowAppJtActivity types and three
        // FanFollowActivity modes, seven screens in all.
        val lists = (0..3).map { start(FollowAppJtActivity::class.java, "followType" to it) } +
            listOf("1", "2", "3").map { start(FanFollowActivity::class.java, "typeShow" to it) }
        // Two seconds of looper time run once up front, and then each list's spinner is checked in
        // turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        for (a in lists) until { a.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.None }
    }

    @Test
    fun profileDataSetsBirthdayAndCity() {
        val a = start(ProfileDataActivity::class.java)
        fun right(id: Int) = text(a.findViewById(id), R.id.tvRight)
        until { right(R.id.tvNickname) == "截友$me" }
        a.click(R.id.tvBirthday)
        until { a.supportFragmentManager.fragments.any { it is TimePickerDialog } }
        val time = a.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().single().requireView()
        // Only the year is changed, to 1995, so the expected birthday is checked by its prefix.
        time.findViewById<DatePickerView>(R.id.dpvTime).yearWv.setSelectedYear(1995)
        time.click(R.id.tvGetTime)
        until { right(R.id.tvBirthday).startsWith("1995-") }
        // The birthday as shown must equal the server's stored string.
        assertEquals(right(R.id.tvBirthday), profile().getString("birthday"))
        a.click(R.id.tvCity)
        until { a.supportFragmentManager.fragments.any { it is CityPickerDialog } }
        // The city picker is confirmed without choosing anything, so its first entry is saved.
        a.supportFragmentManager.fragments.filterIsInstance<CityPickerDialog>().single().requireView()
            .findViewById<View>(R.id.tvGetTime).performClick()
        until { right(R.id.tvCity) == "北京市 北京市" } // "北京市-北京市", then as reloaded
        // The server stores the city as a two-element array.
        assertEquals("[\"北京市\",\"北京市\"]", profile().getJSONArray("city").toString())
    }

    /**
     * Opens the editor with setType and the current content, enters the text and taps the title
     * bar's right view to save; setType "1" uses et_Nickname and "3" uses et_JianShao.
     */
    private fun edit(type: String, content: String, field: Int, text: String): SetUserInfoActivity {
        val a = start(SetUserInfoActivity::class.java, "setType" to type, "content" to content)
        a.findViewById<EditText>(field).setText(text)
        a.findViewById<TitleBar>(R.id.titleBar).rightView.performClick()
        return a
    }

    @Test
    fun setNicknameAndIntroKeepsEmoji() {
        val nick = edit("1", "截友$me", R.id.et_Nickname, "新昵称")
        until { nick.isFinishing }
        // The intro ends in a surrogate pair, which must survive the save and the reload below.
        val intro = edit("3", "", R.id.et_JianShao, "你好\uD83D\uDE00")
        until { intro.isFinishing }
        assertEquals("新昵称", profile().getString("nickname"))
        // The editor is reopened with the intro read from the server, which checks the full round
        // trip.
        val again = start(SetUserInfoActivity::class.java, "setType" to "3", "content" to profile().getString("intro"))
        assertEquals("你好\uD83D\uDE00", again.findViewById<EditText>(R.id.et_JianShao).text.toString())
        val data = start(ProfileDataActivity::class.java)
        until { text(data.findViewById(R.id.tvJianShao), R.id.tvRight) == "你好\uD83D\uDE00" }
    }

    @Test
    fun emptyNicknameIsRefused() {
        // An empty nickname gives a toast, leaves the editor open and leaves the server's nickname
        // unchanged.
        val a = edit("1", "截友$me", R.id.et_Nickname, "")
        until { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(a.isFinishing)
        assertEquals("截友$me", profile().getString("nickname"))
    }

    /** Preview → gallery (one picture) → the crop screen, with the picture loaded in CLIP mode. */
    private fun cropScreen(): AvatarScreenActivity {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // A 60×80 PNG in the public Pictures folder is the only picture the gallery screen has to
        // list.
        ImageIO.write(BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", File(dir, "shot.png"))
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Empty strings for ivAvatar and mUserId, with inType "1".
        val preview = start(PreviewAvatarActivity::class.java, "ivAvatar" to "", "inType" to "1", "mUserId" to "")
        preview.click(R.id.tvUpdateAvatar)
        // Each started intent is replayed into a real activity, moving from preview to gallery to
        // crop.
        val shot = Robolectric.buildActivity(ShotAvatarActivity::class.java, started(preview)).setup().get()
        row(shot.findViewById(R.id.rvImgs), 0).click(R.id.ivImg)
        val crop = Robolectric.buildActivity(AvatarScreenActivity::class.java, started(shot)).setup().get()
        // Waits until the ViewSwitcher shows the OP_CLIP child, which means the picture has loaded
        // for cropping.
        until { crop.findViewById<ViewSwitcher>(R.id.vs_op).displayedChild == AvatarScreenActivity.OP_CLIP }
        return crop
    }

    @Test
    fun changeAvatarCropRotateAndUpload() {
        val crop = cropScreen()
        crop.click(R.id.ib_clip_rotate)
        crop.click(R.id.ib_clip_done)
        // After rotate and done, btn_Cancel is tapped on the latest dialog. The crop screen then
        // finishes and returns to PreviewAvatarActivity, and the server's avatar holds a /files/
        // path.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_Cancel).performClick()
        until { crop.isFinishing }
        assertEquals(PreviewAvatarActivity::class.java.name, opened(crop))
        assertTrue(profile().getString("avatar").contains("/files/"))
    }

    @Test
    fun cancelledCropChangesNothing() {
        val crop = cropScreen()
        crop.click(R.id.ib_clip_cancel)
        // Cancel finishes the crop screen at once; a second of idling starts nothing, and the
        // server's avatar stays empty.
        assertTrue(crop.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(crop).nextStartedActivity)
        assertEquals("", profile().getString("avatar"))
    }
}
