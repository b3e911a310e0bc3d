/*
 * Robolectric tests for the screenshot publishing flow, run against a test server that TestSupport
 * starts before each test and stops after it. Screenshots are real PNG files written into the
 * public Pictures/Screenshots folder with controlled modification times. The picker, preview,
 * friend and label screens are opened with Robolectric controllers, and their results are handed
 * back through shadowed startActivityForResult calls. CommonCode's shared lists are emptied in
 * setUp, and each opened controller is torn down in tearDown. The end-to-end tests check what was
 * published by reading the feed back from the server through the app's own Api.
 */
package com.lantenex.software.app.publish

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.ui.activity.FriendKt
import com.lantenex.software.app.ui.activity.LabelKt
import com.lantenex.software.app.ui.activity.PreviewKt
import com.lantenex.software.app.ui.activity.PublishKt
import com.lantenex.software.app.ui.activity.ShotImgsKt
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.bean.ShotBean
import com.lantenex.software.app.ui.widget.TipView1
import com.lantenex.software.app.ui.widget.TitleBar2
import com.lantenex.software.app.ui.widget.edit2.IMGEditActivity
import com.obvotra.library.common.EventBus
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PublishTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.startServer()
        // These CommonCode lists are process-wide, so they are emptied before each test; the
        // preview test later fills allShotImgs itself.
        listOf(CommonCode.mPublishList, CommonCode.allShotImgs, CommonCode.topicList, CommonCode.labelList).forEach { it.clear() }
    }

    /** Destroyed after each test, so no screen stays registered for the next test's events. */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // runCatching keeps one failing teardown from skipping the rest and the server stop; the
        // calls follow the lifecycle order pause, stop, destroy.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        TestSupport.stopServer()
    }

    /** A 40x80 PNG in the screenshots folder that getShotScreen reads; older with ageMs. */
    private fun shot(name: String, ageMs: Long): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots")
        return File(dir.apply { mkdirs() }, name).apply {
            ImageIO.write(BufferedImage(40, 80, BufferedImage.TYPE_INT_RGB), "png", this)
            // The modification time is a fixed base minus ageMs, so a larger ageMs is older:
            // Screenshot_0 at 0 ms is the newest and Screenshot_3 at 180000 ms the oldest.
            setLastModified(1_700_000_000_000L - ageMs)
        }
    }

    /**
     * A ShotBean already marked as selected, as the preview and publish screens receive them.
     */
    private fun bean(f: File) = ShotBean().apply { path = f.path; select = true }

    /** Without laying out: ImageView.setImageURI fails under Robolectric's legacy graphics. */
    private fun <T : Activity> open(intent: Intent, cls: Class<T>, laidOut: Boolean = true): T {
        first = 0L
        // Each controller is recorded so tearDown can destroy it.
        val c = Robolectric.buildActivity(cls, intent).also { opened.add(it) }
        // The unlaid-out path steps through create, start, postCreate and resume, but skips the
        // visible step that setup() also performs.
        return (if (laidOut) c.setup() else c.create().start().postCreate(null).resume()).get()
    }

    private fun row(a: Activity, list: Int, pos: Int): View {
        val rv = a.findViewById<RecyclerView>(list)
        // Rows are bound on the main looper, so each poll advances it by 20 ms until a holder
        // exists at pos.
        TestSupport.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * The default target is the llFriend area of a row, which is what the friend and label lists
     * react to.
     */
    private fun tap(a: Activity, list: Int, pos: Int, id: Int = R.id.llFriend) = row(a, list, pos).findViewById<View>(id).performClick()

    /**
     * Screens name their TitleBar2 either tbBar or tb2, and the elvis falls back to tb2 when tbBar
     * is absent.
     */
    private fun bar(a: Activity) = a.findViewById<TitleBar2>(R.id.tbBar) ?: a.findViewById(R.id.tb2)

    /**
     * Only direct children of the content view are checked, which is where the refusal TipView1 is
     * added.
     */
    private fun tipShown(a: Activity) = a.findViewById<ViewGroup>(android.R.id.content).let { g -> (0 until g.childCount).any { g.getChildAt(it) is TipView1 } }

    /** Taps launcher on from, runs the picker it starts, and hands the picker's result back. */
    private fun <T : Activity> pick(from: Activity, launcher: Int, cls: Class<T>, act: (T) -> Unit) {
        first = 0L
        from.findViewById<View>(launcher).performClick()
        // The click must have started cls for a result; the captured intent is opened as a real
        // activity, and its result code and intent are delivered back to from under the same
        // request intent.
        val req = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, req.intent.component!!.className)
        val picker = open(req.intent, cls)
        act(picker)
        shadowOf(from).receiveResult(req.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The server's answer to url through the app's own Api. */
    private fun call(url: String, params: Map<String, String> = emptyMap(), get: Boolean = false): JSONObject {
        // Failures are turned into small JSON bodies, so onFail yields an object with only code
        // and onError one with only error; callers that read value then fail on that.
        var body: String? = null
        val cb = object : ApiCallBack<String>() {
            override fun onSuccess(t: String?) { body = t }
            override fun onFail(code: Int, msg: String?) { body = "{\"code\":$code}" }
            override fun onError(t: Throwable?) { body = "{\"error\":\"$t\"}" }
        }
        // GET takes a HashMap, so the params are copied into one; POST takes the map as given.
        if (get) Api.getInstance().getOkHttpJsonRequest("test", url, HashMap(params), cb)
        else Api.getInstance().postOkHttpJsonRequest("test", url, params, cb)
        TestSupport.waitFor { body != null }
        return JSONObject(body!!)
    }

    @Test
    fun shotsListNewestFirstAndAFourthIsRefused() {
        // Four shots aged 0, 1, 2 and 3 minutes, so index 0 is the newest.
        val shots = (0..3).map { shot("Screenshot_$it.png", it * 60_000L) }
        // The external dir and storage permissions let the screen list the files.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open(Intent(app, ShotImgsKt::class.java), ShotImgsKt::class.java)
        (0..3).forEach { tap(a, R.id.rvImgs, it, R.id.flSelect) }
        assertTrue(tipShown(a))
        assertEquals("预览(3)", a.findViewById<TextView>(R.id.tvPreview).text.toString())
        a.findViewById<View>(R.id.tvBtn).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PublishKt::class.java.name, next.component!!.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals(shots.take(3).map { it.path }, (next.getSerializableExtra("screenShotListKey") as List<ShotBean>).map { it.path })
    }

    @Test
    fun previewPagesTogglesAndShowsTheEditedShot() {
        val a = shot("p1.png", 0)
        val b = shot("p2.png", 1000)
        // Both shots start selected; the screen is opened without layout because it shows images.
        val pre = open(Intent(app, PreviewKt::class.java).putExtra("screenShotListKey", arrayListOf(bean(a), bean(b)))
            .putExtra("joinContentKey", "").putExtra("TYPE_KEY", -1), PreviewKt::class.java, false)
        // ivRight is the check for the current page: one click unchecks page 0, while page 1 still
        // shows its shot as checked.
        val check = bar(pre).ivRight
        check.performClick()
        assertFalse(check.isSelected)
        pre.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpPre).currentItem = 1
        assertTrue(check.isSelected)
        pre.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpPre).currentItem = 0
        // Editing page 0 opens IMGEditActivity for a result; rotate then done writes a new file
        // and returns its path in IMAGE_SAVE_PATH.
        pre.findViewById<View>(R.id.tvEdit).performClick()
        val req = shadowOf(pre).nextStartedActivityForResult
        val edit = open(req.intent, IMGEditActivity::class.java)
        edit.findViewById<View>(R.id.tvEditRotate).performClick()
        edit.findViewById<View>(R.id.tvEditDone).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val saved = shadowOf(edit).resultIntent.getStringExtra("IMAGE_SAVE_PATH")!!
        // The saved file must be non-empty and distinct from the source.
        assertTrue(File(saved).length() > 0 && saved != a.path)
        shadowOf(pre).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        first = 0L
        // Page 0 was unchecked earlier, so this click checks it again; the next two clicks uncheck
        // and recheck it, leaving it checked.
        check.performClick()
        // unchecked and checked again on the same page
        check.performClick()
        check.performClick()
        pre.findViewById<View>(R.id.tvBtn).performClick()
        @Suppress("UNCHECKED_CAST")
        val sent = shadowOf(pre).nextStartedActivity.getSerializableExtra("screenShotListKey") as List<ShotBean>
        // The edited shot is sent under its saved path, and it comes after b.
        assertEquals(listOf(b.path, saved), sent.map { it.path })
        // opened on the second chosen shot, unchecking drops that one
        CommonCode.allShotImgs.addAll(listOf(bean(a), bean(b)))
        // This list comes from allShotImgs, which was filled just above with both shots selected;
        // position 1 opens on b.
        val at = open(Intent(app, PreviewKt::class.java).putExtra("screenShotListKey", ArrayList(CommonCode.allShotImgs))
            .putExtra("screenShotPositionKey", 1).putExtra("joinContentKey", "").putExtra("TYPE_KEY", -1), PreviewKt::class.java, false)
        bar(at).ivRight.performClick()
        at.findViewById<View>(R.id.tvBtn).performClick()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(a.path), (shadowOf(at).nextStartedActivity.getSerializableExtra("screenShotListKey") as List<ShotBean>).map { it.path })
    }

    @Test
    fun publishesAPostThroughTheScreensIntoTheFeed() {
        // The friend is signed in first and the poster second, so the follow below is made by the
        // poster and the friend can be picked.
        val friendId = TestSupport.signIn("friend")
        val me = TestSupport.signIn()
        call(Constants.POST_FOLLOW_ADD, mapOf("followUserId" to friendId))
        UserManager.getAppPkgInfo()
        // Package names load asynchronously into CommonCode.appPkgName, and the test waits until
        // they are there before publishing.
        TestSupport.waitFor { CommonCode.appPkgName.isNotEmpty() }
        // Each file name carries a package name, which the post records after # in its imgApks
        // entry.
        val files = listOf(shot("Screenshot_1_com.tencent.mm.png", 0), shot("Screenshot_2_com.sina.weibo.png", 1))
        val day = SimpleDateFormat("yyyy-MM-dd").parse("2024-05-01")!!.time
        // TYPE_KEY 5 with joinContentKey set to that day in milliseconds; the value comes back as
        // the post's markTime.
        val pub = open(Intent(app, PublishKt::class.java).putExtra("screenShotListKey", ArrayList(files.map { bean(it) }))
            .putExtra("TYPE_KEY", 5).putExtra("joinContentKey", day.toString()), PublishKt::class.java)
        // The cursor is put at the end so the mention is inserted after the typed text.
        pub.findViewById<EditText>(R.id.etContent).apply { setText("好玩 "); setSelection(length()) }
        // Each pick returns to PublishKt: row 1 of the friends, a newly typed topic taken at row
        // 0, and for labels a tap on the empty view to load them before row 0 is taken.
        pick(pub, R.id.flAt, FriendKt::class.java) { tap(it, R.id.xrvList, 1) }
        pick(pub, R.id.flTopic, LabelKt::class.java) { it.findViewById<EditText>(R.id.etSearch).setText("新话题"); tap(it, R.id.xrvList, 0) }
        pick(pub, R.id.flLabel, LabelKt::class.java) { it.findViewById<View>(R.id.llEmpty).performClick(); tap(it, R.id.xrvList, 0) }
        var refreshed = false
        // A ToUIEvent with tag 32 counts as the feed refresh, and the wait needs both it and the
        // screen finishing.
        val feedWatch = object : EventBus.Subscriber { override fun onEvent(any: Any) { if ((any as ToUIEvent).tag == 32) refreshed = true } }
        EventBus.register(feedWatch)
        bar(pub).getFLTvRight().performClick()
        TestSupport.waitFor(8000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); pub.isFinishing && refreshed }
        // Unregistered so the subscriber does not receive later tests' events.
        EventBus.unregister(feedWatch)

        val feed = call(Constants.GET_JIETU_LIST, mapOf("size" to "20"), get = true).getJSONObject("value").getJSONArray("jietus")
        // single() requires exactly one post by this user in the first 20 of the feed.
        val post = (0 until feed.length()).map { feed.getJSONObject(it).getJSONObject("jietu") }.single { it.getString("userId") == me }
        // The content keeps the typed text, followed by an at_user tag holding the friend's id and
        // a name made of 截友 plus digits.
        assertTrue(post.getString("content").matches(Regex("好玩 \\[at_user=$friendId]截友\\d+\\[/at_user]")))
        assertEquals("新话题", post.getString("talk"))
        assertEquals("搞笑", post.getJSONArray("tags").getString(0))
        // markTime formats back to the same day that was parsed above.
        assertEquals("2024-05-01", SimpleDateFormat("yyyy-MM-dd").format(post.getLong("markTime")))
        val imgs = post.getJSONArray("imgApks")
        // Each imgApks entry is a URL, then #, then the package name; the URL part is downloaded
        // and must equal the original file's bytes.
        assertEquals(listOf("com.tencent.mm", "com.sina.weibo"), (0..1).map { imgs.getString(it).substringAfter("#") })
        (0..1).forEach { assertTrue(URL(imgs.getString(it).substringBefore("#")).readBytes().contentEquals(files[it].readBytes())) }
    }

    @Test
    fun aRetryAfterAFailedUploadSendsEachShotOnce() {
        TestSupport.signIn()
        val files = listOf(shot("r1.png", 0), shot("r2.png", 1))
        val pub = open(Intent(app, PublishKt::class.java).putExtra("screenShotListKey", ArrayList(files.map { bean(it) })), PublishKt::class.java)
        // the second shot is gone at the first try, so only the first one uploads
        val second = files[1].readBytes()
        // The second file is deleted here and written back after the failure toast, so only the
        // retry can send it.
        files[1].delete()
        bar(pub).getFLTvRight().performClick()
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("onError->") == true }
        files[1].writeBytes(second)
        TestSupport.stopServer() // drops the connection the broken upload left behind
        TestSupport.startServer()
        // Signs in again after the restart, and the returned id is the one the feed is searched
        // for.
        val me = TestSupport.signIn()
        bar(pub).getFLTvRight().performClick()
        TestSupport.waitFor(8000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); pub.isFinishing }
        val feed = call(Constants.GET_JIETU_LIST, mapOf("size" to "20"), get = true).getJSONObject("value").getJSONArray("jietus")
        val post = (0 until feed.length()).map { feed.getJSONObject(it).getJSONObject("jietu") }.single { it.getString("userId") == me }
        // Two entries, not three, show that the first shot's earlier upload is not added again on
        // the retry.
        assertEquals(2, post.getJSONArray("imgApks").length())
    }

    @Test
    fun anEmptyPublishIsRefused() {
        TestSupport.signIn()
        // No screenShotListKey extra is passed, so publishing must be refused with a toast and the
        // screen must stay open.
        val pub = open(Intent(app, PublishKt::class.java), PublishKt::class.java)
        bar(pub).getFLTvRight().performClick()
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "请选择截图" }
        assertFalse(pub.isFinishing)
    }

    @Test
    fun friendsComeBySectionAndSearch() {
        // The friend follows me and then me follows the friend, making the follow mutual before
        // the screen opens as me.
        val me = TestSupport.signIn()
        val friendId = TestSupport.signIn("friend")
        call(Constants.POST_FOLLOW_ADD, mapOf("followUserId" to me))
        TestSupport.signIn()
        call(Constants.POST_FOLLOW_ADD, mapOf("followUserId" to friendId))
        val a = open(Intent(app, FriendKt::class.java), FriendKt::class.java)
        assertEquals("互关好友", row(a, R.id.xrvList, 0).findViewById<TextView>(R.id.tvType).text.toString())
        // tvRight2 switches to multi-select, and tvRight then counts picks out of 5.
        bar(a).tvRight2.performClick()
        tap(a, R.id.xrvList, 1)
        // Action 3 is EditorInfo.IME_ACTION_SEARCH, which starts the search.
        a.findViewById<EditText>(R.id.etSearch).apply { setText("截图"); onEditorAction(3) }
        // Row 0 is a section header, and its tvType switches to 搜索结果 when the results arrive.
        TestSupport.waitFor { row(a, R.id.xrvList, 0).findViewById<TextView>(R.id.tvType)?.text == "搜索结果" }
        tap(a, R.id.xrvList, 1)
        // The count of 2 is the friend picked from the list plus the search hit.
        assertEquals("完成 (2/5)", bar(a).tvRight.text.toString())
        // an empty search reloads the friends and stays in multi-select; searching again shows the pick as chosen
        a.findViewById<EditText>(R.id.etSearch).apply { setText(""); onEditorAction(3) }
        TestSupport.waitFor { row(a, R.id.xrvList, 0).findViewById<TextView>(R.id.tvType)?.text == "互关好友" }
        a.findViewById<EditText>(R.id.etSearch).apply { setText("截图"); onEditorAction(3) }
        TestSupport.waitFor { row(a, R.id.xrvList, 0).findViewById<TextView>(R.id.tvType)?.text == "搜索结果" }
        // The search hit comes back already chosen, so this tap drops the count to 1 and the next
        // tap picks it again.
        tap(a, R.id.xrvList, 1)
        assertEquals("完成 (1/5)", bar(a).tvRight.text.toString())
        tap(a, R.id.xrvList, 1)
        assertEquals("完成 (2/5)", bar(a).tvRight.text.toString())
        bar(a).getFLTvRight().performClick()
        // The picks come back in the order they were made: the friend first, then 截图君.
        assertEquals(CommonCode.atResultCode, shadowOf(a).resultCode)
        @Suppress("UNCHECKED_CAST")
        val at = shadowOf(a).resultIntent.getSerializableExtra("atList") as List<FriendBean>
        assertEquals(friendId, at[0].userId)
        assertEquals("截图君", at[1].nickname)
    }

    @Test
    fun labelsReloadWhenEmptyAndStopAtFive() {
        TestSupport.signIn()
        // Type 2 with an empty labelList shows the empty view, and tapping it loads the labels;
        // the test waits until row 4 exists.
        val a = open(Intent(app, LabelKt::class.java).putExtra("type", 2).putExtra("labelList", ArrayList<FriendBean>()), LabelKt::class.java)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llEmpty).visibility)
        a.findViewById<View>(R.id.llEmpty).performClick()
        row(a, R.id.xrvList, 4)
        // Multi-select is turned on and rows 0 to 4 are picked, which reaches the limit of five.
        bar(a).tvRight2.performClick()
        (0..4).forEach { tap(a, R.id.xrvList, it) }
        // The typed label offered at row 0 would be a sixth pick, so it is refused with a TipView1
        // and the result holds only the five loaded names.
        a.findViewById<EditText>(R.id.etSearch).setText("新标签")
        tap(a, R.id.xrvList, 0)
        assertTrue(tipShown(a))
        bar(a).getFLTvRight().performClick()
        assertEquals(CommonCode.labelResultCode, shadowOf(a).resultCode)
        @Suppress("UNCHECKED_CAST")
        val labels = shadowOf(a).resultIntent.getSerializableExtra("labelList") as List<FriendBean>
        assertEquals(setOf("搞笑", "日常", "学习", "工作", "萌宠"), labels.map { it.name }.toSet())
    }

    @Test
    fun preselectedLabelsStayInMultiSelectAfterAReload() {
        TestSupport.signIn()
        val mine = FriendBean().apply { name = "旅行"; type = 2 }
        // The preselected label 旅行 keeps the screen in multi-select after the reload, so tapping
        // row 1 adds a second pick instead of returning at once.
        val a = open(Intent(app, LabelKt::class.java).putExtra("type", 2).putExtra("labelList", arrayListOf(mine)), LabelKt::class.java)
        a.findViewById<View>(R.id.etSearch).requestFocus()
        a.findViewById<View>(R.id.llEmpty).performClick()
        row(a, R.id.xrvList, 5)
        tap(a, R.id.xrvList, 1)
        assertFalse(a.isFinishing)
        assertEquals("完成 (2/5)", bar(a).tvRight.text.toString())
    }
}
