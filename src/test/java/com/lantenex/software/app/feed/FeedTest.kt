/*
 * Covers the main feed, the friends feed and the actions on a post page, and provides the helpers
 * the detail and search tests import. call and publish write and read the TestSupport server as
 * the signed-in user, and open and closeAll track started activities so each test ends them. feed,
 * count and page reach the ViewPager2 of the visible HotFMV3 and its bound pages. Tests mostly
 * click on a page, then wait for the pager or the server to show the change, since loading and
 * binding finish asynchronously.
 */
package com.lantenex.software.app.feed

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.ui.activity.CommentKt
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.HotRankKt
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.ReportKt
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.lantenex.software.app.ui.fragment.HotFMV3
import com.lantenex.software.app.ui.fragment.ShareEditKt
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.widget.HotItem
import com.lantenex.software.app.ui.widget.TipView2
import com.lantenex.software.app.ui.widget.TipView3
import com.jcodecraeer.xrecyclerview.XRecyclerView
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Calls the stand-in server through the app's Api as the signed-in user; returns the reply's value. */
internal fun call(url: String, params: Map<String, String>, get: Boolean = false): Any? {
    // Unlike api in the comment tests, failures become a "value" string, "fail <code>" or "error",
    // so a caller can assert on a failure such as "fail 4004" instead of the test stopping.
    var body: String? = null
    val cb = object : ApiCallBack<String>() {
        override fun onSuccess(data: String?) { body = data }
        override fun onFail(code: Int, msg: String?) { body = "{\"value\":\"fail $code\"}" }
        override fun onError(e: Throwable?) { body = "{\"value\":\"error\"}" }
    }
    if (get) Api.getInstance().getOkHttpJsonRequest("test", url, HashMap(params), cb)
    else Api.getInstance().postOkHttpJsonRequest("test", url, HashMap(params), cb)
    // Blocks until one of the callbacks has set body.
    TestSupport.waitFor { body != null }
    return JSONObject(body!!).get("value")
}

/** Publishes a post as the signed-in user (the seed's first image, from the given app); returns its id. */
internal fun publish(content: String, tags: String = "日常", talk: String = "", pkg: String = "com.tencent.mm") =
    (call(Constants.POST_JIETU_ADD, mapOf("img_pkgs" to "${System.getProperty("api.base")}/files/seed-1.png#$pkg",
        "tags" to tags, "talk" to talk, "content" to content)) as JSONObject).getString("id")

/**
 * Controllers of every activity started through open, ended and emptied by closeAll.
 */
private val opened = mutableListOf<ActivityController<*>>()

/** Starts an activity; closeAll ends it (so its feeds leave the app-wide EventBus). */
internal fun <T : Activity> open(c: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(c, intent).also { opened.add(it) }.setup().get()

internal fun closeAll() {
    // Each activity is paused, stopped and destroyed in turn; a failure on one is swallowed so the
    // rest still close.
    opened.forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
}

/** The shown feed of an activity: its visible HotFMV3's pager. */
internal fun FragmentActivity.feed(): ViewPager2 =
    supportFragmentManager.apply { executePendingTransactions() }.fragments.filterIsInstance<HotFMV3>().first { !it.isHidden }.requireView()
        .findViewById(R.id.pvpContainer)

/**
 * Zero while the pager has no adapter, so waits on a count can start before the first load.
 */
internal fun ViewPager2.count() = adapter?.itemCount ?: 0

/** The page at position i of the pager (after it is laid out there). */
internal fun ViewPager2.page(i: Int): View {
    // Selects the page without animation; the pager's first child is its inner RecyclerView, which
    // then binds that position.
    setCurrentItem(i, false)
    val rv = getChildAt(0) as RecyclerView
    TestSupport.waitFor { rv.findViewHolderForAdapterPosition(i) != null }
    return rv.findViewHolderForAdapterPosition(i)!!.itemView
}

/** The post jietuId as the signed-in user sees it. */
internal fun detail(id: String) = call(Constants.POST_JIETU_GETDETAIL, mapOf("jietuId" to id)) as JSONObject

internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The view under this one that shows text (laid out or not). */
internal fun View.withText(text: String): View = when {
    // Depth-first: a TextView with matching text returns itself, and a ViewGroup returns the first
    // match among its children in order.
    this is TextView && this.text.toString() == text -> this
    // A miss inside a child throws and is swallowed, and first() throws NoSuchElementException
    // when no child matches, so a failed search always ends in that exception.
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { runCatching { getChildAt(it).withText(text) }.getOrNull() }.first()
    else -> throw NoSuchElementException(text)
}

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @Before
    fun setUp() {
        TestSupport.startServer()
        first = 0L
    }

    @After
    fun tearDown() {
        closeAll()
        TestSupport.stopServer()
    }

    private fun main() = open(MainKt::class.java)

    /** MainKt with the friends tab opened once (empty: the user follows no one), back on the hot feed. */
    private fun mainAfterEmptyFriends() = main().apply {
        findViewById<View>(R.id.tvTabFriend).performClick()
        findViewById<View>(R.id.tvTabHot).performClick()
    }

    @Test
    fun hotFeedPagesAndShowsARecommendationSlot() {
        TestSupport.signIn("alice")
        (1..48).forEach { publish("帖子$it") }
        TestSupport.signIn()
        val vp = main().feed()
        TestSupport.waitFor { vp.count() == 10 }
        // With the two seed posts there are 50 posts, newest first, so 帖子48 is page 0.
        assertEquals("帖子48", vp.page(0).text(R.id.tvContent))
        // Selecting one of the last three pages loads the next page, up to 50 posts and the slot after them.
        for (n in listOf(20, 30, 40, 51)) {
            // Position n-13 is one of the last three loaded pages: 7 of 10, 17 of 20, 27 of 30,
            // and 38 of 40, where the last load adds the final 10 posts plus the slot, giving 51.
            vp.setCurrentItem(n - 13, false)
            TestSupport.waitFor { vp.count() == n }
        }
        // 帖子1 is the oldest published post, at 47; the two seed posts follow at 48 and 49.
        assertEquals("帖子1", vp.page(47).text(R.id.tvContent))
        // The slot is filled from the recommendation list (a user, an app, a topic, a tag, a day).
        val rows = vp.page(50).findViewById<RecyclerView>(R.id.rvRecommend)
        // The slot at index 50 fills asynchronously; five rows are expected.
        TestSupport.waitFor { (rows.adapter?.itemCount ?: 0) == 5 }
    }

    @Test
    fun friendsFeedShowsPostsOfFollowedUsers() {
        val alice = TestSupport.signIn("alice")
        publish("朋友的帖子")
        TestSupport.signIn()
        var followed = false
        // The follow is made through HttpManager directly, before the main activity opens.
        HttpManager.getInstance().followAdd("test", alice, object : ApiCallBack<String>() {
            override fun onSuccess(data: String?) { followed = true }
            override fun onFail(code: Int, msg: String?) {}
            override fun onError(e: Throwable?) {}
        })
        TestSupport.waitFor { followed }
        val a = main()
        a.findViewById<View>(R.id.tvTabFriend).performClick()
        val vp = a.feed()
        TestSupport.waitFor { vp.count() == 1 }
        val page = vp.page(0)
        assertEquals("朋友的帖子", page.text(R.id.tvContent))
        // The follow button is hidden on the post of an author the user already follows.
        assertEquals(View.GONE, page.findViewById<View>(R.id.ivTopAdd).visibility)
        // Once a second page is loaded, a reload (as after publishing) starts again from the first.
        TestSupport.signIn("alice")
        (2..15).forEach { publish("朋友的帖子$it") }
        TestSupport.signIn()
        // ToUIEvent(32) makes the open feed reload; of the 15 posts, the first page shows 10.
        EventBus.post(ToUIEvent(32))
        TestSupport.waitFor { vp.count() == 10 }
        // Index 7 is one of the last three of ten, so the second page loads and the count reaches
        // 15.
        vp.setCurrentItem(7, false)
        TestSupport.waitFor { vp.count() == 15 }
        EventBus.post(ToUIEvent(32))
        // The second reload drops the second page and starts again from the first, with the newest
        // post on page 0.
        TestSupport.waitFor { vp.count() == 10 }
        assertEquals("朋友的帖子15", vp.page(0).text(R.id.tvContent))
    }

    @Test
    fun showsTheTagChipsAndFollowsTheAuthor() {
        val alice = TestSupport.signIn("alice")
        // The tags are comma separated, and each becomes one chip.
        publish("关注我", tags = "日常,旅行")
        TestSupport.signIn()
        val a = main()
        val vp = a.feed()
        TestSupport.waitFor { vp.count() > 0 }
        // each tag is a chip, and a chip opens that tag's feed
        val chips = vp.page(0).findViewById<RecyclerView>(R.id.rvLabel)
        // Chip lists bind asynchronously, so the wait is for the second chip.
        TestSupport.waitFor { chips.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, chips.adapter!!.itemCount)
        val chip = chips.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvLabel)
        assertEquals("旅行", chip.text.toString())
        chip.performClick()
        val tagFeed = shadowOf(a).nextStartedActivity
        assertEquals(DetailKt::class.java.name, tagFeed.component!!.className)
        // The chip opens DetailKt in label mode with its tag as TYPE_VALUE_KEY.
        assertEquals(DetailKt.TYPE_LABEL, tagFeed.getIntExtra(DetailKt.TYPE_KEY, 0))
        assertEquals("旅行", tagFeed.getStringExtra(DetailKt.TYPE_VALUE_KEY))
        val add = vp.page(0).findViewById<View>(R.id.ivAdd)
        assertEquals(View.VISIBLE, add.visibility)
        add.performClick()
        // The follow control hides at once, before the server confirms.
        assertEquals(View.GONE, add.visibility)
        // The new post is id 3 after the two seed posts; its detail reports the author as
        // followed.
        TestSupport.waitFor { detail("3").getBoolean("followJietuUser") }
        assertEquals(alice, detail("3").getJSONObject("jietuUserInfo").getString("userId"))
    }

    @Test
    fun likesAndUnlikes() {
        TestSupport.signIn()
        val vp = main().feed()
        TestSupport.waitFor { vp.count() == 2 }
        // Page 0 of the seed feed is post 2.
        val id = detail("2").getString("id")
        vp.page(0).findViewById<View>(R.id.llZan).performClick()
        TestSupport.waitFor { vp.page(0).text(R.id.tvZan) == "1" }
        assertTrue(detail(id).getBoolean("star"))
        vp.page(0).findViewById<View>(R.id.llZan).performClick()
        // At zero likes the count label goes back to the text 点赞 instead of showing 0.
        TestSupport.waitFor { vp.page(0).text(R.id.tvZan) == "点赞" }
        assertFalse(detail(id).getBoolean("star"))
    }

    @Test
    fun linksTheMentionNotThePlainNameBeforeIt() {
        TestSupport.signIn()
        publish("截图君说[at_user=10001]截图君[/at_user]你好")
        val vp = main().feed()
        TestSupport.waitFor { vp.count() > 0 }
        val content = vp.page(0).findViewById<TextView>(R.id.tvContent).text as Spanned
        assertEquals("截图君说@截图君 你好", content.toString())
        // Same span start as in the comment list: the plain name holds indices 0 to 2, so the
        // mention starts at 4.
        assertEquals(4, content.getSpanStart(content.getSpans(0, content.length, ClickableSpan::class.java).single()))
    }

    @Test
    fun likeWhenLoggedOutOpensLogin() {
        val a = main()
        val vp = a.feed()
        TestSupport.waitFor { vp.count() == 2 }
        vp.page(0).findViewById<View>(R.id.llZan).performClick()
        // With no signed-in user the like opens LoginActivity and the server count stays 0.
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertEquals(0, detail("2").getInt("startCount"))
    }

    @Test
    fun sharesAndCommentsOnAPostAndCountsBoth() {
        TestSupport.signIn()
        val a = mainAfterEmptyFriends()
        val vp = a.feed()
        TestSupport.waitFor { vp.count() == 2 }
        vp.page(0).findViewById<View>(R.id.llShare).performClick()
        // The share panel is a fragment added after the click, and its options live in its child
        // fragments, so both are awaited.
        TestSupport.waitFor { a.supportFragmentManager.fragments.any { it is ShareEditKt && it.view != null } }
        val panel = a.supportFragmentManager.fragments.filterIsInstance<ShareEditKt>().single()
        TestSupport.waitFor { panel.childFragmentManager.fragments.any { it.view != null } }
        // The option is found by its text.
        panel.requireView().withText("分享到朋友圈").performClick()
        TestSupport.waitFor { vp.page(0).text(R.id.tvShare) == "1" }
        assertEquals(1, detail("2").getInt("shareCount"))
        first = 0L
        vp.page(0).findViewById<View>(R.id.llComment).performClick()
        // The started intent is opened as a real CommentKt, registered for closeAll.
        val comment = open(CommentKt::class.java, shadowOf(a).nextStartedActivity)
        comment.findViewById<EditText>(R.id.etComment).setText("好图")
        comment.findViewById<View>(R.id.ivSend).performClick()
        // The comment sent from the other activity appears on the feed page as a count of 1.
        TestSupport.waitFor { vp.page(0).text(R.id.tvComment) == "1" }
    }

    @Test
    fun moreMenuDownloadsDeletesOwnAndReportsOthers() {
        TestSupport.signIn()
        val own = publish("我的帖子")
        val a = mainAfterEmptyFriends()
        val vp = a.feed()
        // The own post makes three and, as the newest, is page 0; page 1 is seed post 2.
        TestSupport.waitFor { vp.count() == 3 }
        fun menu(): View {
            // Opens the menu of the current page and returns the TipView3 it adds to the content
            // root, which must be the only one.
            vp.page(vp.currentItem).findViewById<View>(R.id.ivMore).performClick()
            val content = a.findViewById<ViewGroup>(android.R.id.content)
            return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<TipView3>().single()
        }
        // Download (all-files access granted): the image with the author's watermark lands in the gallery (DCIM).
        val app = RuntimeEnvironment.getApplication()
        // Creates external storage and grants the all-files-access app-op so the download can
        // write to DCIM.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode("android:manage_external_storage",
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // Brings the own post into view before its menu is opened.
        vp.page(0)
        menu().withText("下载").performClick()
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // The file is written asynchronously; any .jpg in DCIM counts.
        TestSupport.waitFor { dcim.listFiles()?.any { it.name.endsWith(".jpg") } == true }
        // Someone else's post is reported.
        vp.page(1)
        menu().withText("举报").performClick()
        val report = shadowOf(a).nextStartedActivity
        assertEquals(ReportKt::class.java.name, report.component!!.className)
        // The report intent carries the reported post's id under ReportIdKey.
        assertEquals(detail("2").getString("id"), report.getStringExtra("ReportIdKey"))
        // The own post is deleted after the confirmation and leaves the feed.
        vp.page(0)
        menu().withText("删除").performClick()
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        val tip = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<TipView2>().single()
        // The post is deleted only after the confirmation's okBtn is pressed.
        tip.okBtn.performClick()
        TestSupport.waitFor { vp.count() == 2 }
        // The deleted post no longer exists: its detail request fails with code 4004, which call
        // turns into this string.
        assertEquals("fail 4004", call(Constants.POST_JIETU_GETDETAIL, mapOf("jietuId" to own)))
    }

    @Test
    fun hotRankListsTheHottestPosts() {
        TestSupport.signIn()
        val a = main()
        val vp = a.feed()
        TestSupport.waitFor { vp.count() == 2 }
        vp.page(0).findViewById<View>(R.id.tvHotRank).performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(HotRankKt::class.java.name, intent.component!!.className)
        val rank = open(HotRankKt::class.java, intent)
        val rows = rank.findViewById<XRecyclerView>(R.id.xrvHotRank)
        // The rank list loads asynchronously; at least the two seed posts are expected.
        TestSupport.waitFor { (rows.adapter?.itemCount ?: 0) >= 2 }
    }

    @Test
    fun hotItemTurnsToCommentsAndUserAndAnIconWithoutPackageOpensNothing() {
        TestSupport.signIn()
        val a = open(HotRankKt::class.java)
        // The image URL has no #package suffix, unlike the img_pkgs that publish sends.
        val bean = HotBean().apply { jietu = HotBean().apply { id = publish("一"); imgApks = mutableListOf("http://127.0.0.1/a.png") } }
        val item = HotItem(a).setBean(bean)
        a.setContentView(item)
        // topView throws until the item has built it, so the access is retried until it succeeds.
        TestSupport.waitFor { runCatching { item.topView }.isSuccess }
        item.toComment()
        // toComment and toUser move the item to positions 1 and 2 asynchronously.
        TestSupport.waitFor { item.position == 1 }
        item.getComment()
        item.toUser()
        TestSupport.waitFor { item.position == 2 }
        item.topView.findViewById<View>(R.id.rivTopApp).performClick()
        item.topView.findViewById<View>(R.id.rivApp).performClick()
        // Both icons show the same toast and start no activity.
        assertEquals("未知应用图标不能点击", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(a).nextStartedActivity)
    }
}
