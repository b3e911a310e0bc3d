/*
 * Opens DetailKt in each of its listing modes and checks the feed it shows, using the feed
 * package's helpers. publish and call write to the server as the signed-in user, open registers
 * each activity for closeAll, and feed, page and text read the visible pager. The mode is the
 * TYPE_KEY extra and its argument is TYPE_VALUE_KEY. The seed already holds posts 1 and 2, so
 * posts published in a test get ids from 3 up.
 */
package com.lantenex.software.app.feed

import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.fragment.HotFMV3
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailTest {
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

    private fun detail(type: Int, value: String, vararg extras: Pair<String, Any>): DetailKt {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailKt::class.java)
            .putExtra(DetailKt.TYPE_KEY, type).putExtra(DetailKt.TYPE_VALUE_KEY, value)
        // Int extras such as userJietuPosition stay Int; every other value is passed as its string
        // form.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return open(DetailKt::class.java, intent)
    }

    /** The first record of a followed-items page (tags, apps) of the signed-in user. */
    private fun followed(url: String) =
        (call(url, mapOf("current" to "1", "size" to "10"), true) as JSONObject).getJSONArray("records")

    @Test
    fun topicFeedShowsOnlyThatTopic() {
        TestSupport.signIn("alice")
        publish("一", talk = "聊天记录")
        publish("二")
        publish("三", talk = "聊天记录")
        TestSupport.signIn()
        val vp = detail(DetailKt.TYPE_TOPIC, "聊天记录").feed()
        // Only the two posts published with this topic are listed, newest first, so page 0 is 三.
        TestSupport.waitFor { vp.count() == 2 }
        assertEquals("三", vp.page(0).text(R.id.tvContent))
        assertEquals("聊天记录", vp.page(1).text(R.id.tvTopTopic))
    }

    @Test
    fun followsTheShownTagAndApp() {
        TestSupport.signIn()
        val tags = detail(DetailKt.TYPE_LABEL, "萌宠").feed()
        TestSupport.waitFor { tags.count() == 1 }
        val attention = tags.page(0).findViewById<View>(R.id.ivAttention)
        assertEquals(View.VISIBLE, attention.visibility)
        attention.performClick()
        // The follow button hides at once on click, before the server call completes.
        assertEquals(View.GONE, attention.visibility)
        TestSupport.waitFor { followed(Constants.FOLLOWTAGPAGE).length() == 1 }
        assertEquals("萌宠", followed(Constants.FOLLOWTAGPAGE).getJSONObject(0).getJSONObject("tag").getString("tag"))

        val apps = detail(DetailKt.TYPE_APP, "com.sina.weibo").feed()
        TestSupport.waitFor { apps.count() == 1 }
        apps.page(0).findViewById<View>(R.id.ivTopAppAdd).performClick()
        TestSupport.waitFor { followed(Constants.FOLLOWAPPPAGE).length() == 1 }
        assertEquals("com.sina.weibo", followed(Constants.FOLLOWAPPPAGE).getJSONObject(0).getJSONObject("app").getString("pkg"))
    }

    @Test
    fun opensOnePost() {
        TestSupport.signIn()
        val vp = detail(DetailKt.TYPE_SINGLE_TOPIC, "1", "joinContentKey" to "今天的截图").feed()
        TestSupport.waitFor { vp.count() == 1 }
        assertEquals("第一张截图", vp.page(0).text(R.id.tvContent))
        assertEquals("今天的截图", vp.page(0).text(R.id.tvTopTopic))
    }

    @Test
    fun listsAUsersPostsLikesAndAppShares() {
        // signIn returns the user id, passed as TYPE_VALUE_KEY below.
        val alice = TestSupport.signIn("alice")
        (1..3).forEach { publish("作品$it") }
        val me = TestSupport.signIn()
        // The other user's three posts get ids 3, 4 and 5, so jietuId 4 is 作品2, while post 1 is a
        // seed post shared by the default user.
        call(Constants.POST_FAVOR_ADD, mapOf("jietuId" to "4"))
        call(Constants.POST_SHARE_JIETU_ADD, mapOf("jietuId" to "1"))

        val posts = detail(DetailKt.TYPE_MINE_USER, alice, "userJietuPosition" to 1).feed()
        // Posts come newest first (作品3, 作品2, 作品1), so userJietuPosition 1 selects 作品2.
        TestSupport.waitFor { posts.count() == 3 && posts.currentItem == 1 }
        assertEquals("作品2", posts.page(1).text(R.id.tvContent))

        val liked = detail(DetailKt.TYPE_MINE_TOPIC, me).feed()
        TestSupport.waitFor { liked.count() == 1 }
        assertEquals("作品2", liked.page(0).text(R.id.tvContent))

        // The shared list is filtered by the package given in userShareAppPkg.
        val shared = detail(DetailKt.TYPE_MINE_APP, me, "userShareAppPkg" to "com.tencent.mm").feed()
        TestSupport.waitFor { shared.count() == 1 }
        assertEquals("第一张截图", shared.page(0).text(R.id.tvContent))
    }

    @Test
    fun pullingDownAUsersPostsOpenedOnPage2ShowsPage1() {
        val alice = TestSupport.signIn("alice")
        (1..20).forEach { publish("作品$it") }
        TestSupport.signIn()
        val a = detail(DetailKt.TYPE_MINE_USER, alice, "userJietuPosition" to 12)
        val posts = a.feed()
        // With 20 posts newest first, position 12 is 作品8; it lies on the second page of ten, so
        // only that page is loaded and the post sits at pager index 2.
        TestSupport.waitFor { posts.count() == 10 && posts.currentItem == 2 }
        assertEquals("作品8", posts.page(2).text(R.id.tvContent))
        // Moves to the first item before the pull-down refresh starts.
        posts.page(0)
        a.findViewById<HorizontalSmoothRefreshLayout>(R.id.hsrl).autoRefresh(true)
        // page 1 takes the place of page 2 (the shown page itself is bound again once left)
        val feed = a.supportFragmentManager.fragments.filterIsInstance<HotFMV3>().single()
        // The refresh is done once the fragment's list begins with the newest post.
        TestSupport.waitFor { feed.mList.firstOrNull()?.jietu?.content == "作品20" }
        assertEquals(10, posts.count())
        assertEquals("作品19", posts.page(1).text(R.id.tvContent))
        // After the refresh the pager holds the first page, 作品20 down to 作品11, in place of the
        // second.
        assertEquals("作品20", posts.page(0).text(R.id.tvContent))
    }
}
