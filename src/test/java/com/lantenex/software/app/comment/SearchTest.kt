/*
 * Checks search from the type picker to results and on to user profiles, post detail feeds and tag
 * creation. The search helper opens SearchActivity with a given intent, types the keyword and
 * fires the IME search action; the "pos" extra sets what is searched, "1" in the tag search
 * reached from the first type row and "2" in the user search. Detail activities are opened through
 * the feed package's open, so tearDown ends them with closeAll before stopping the server. As in
 * the other screen tests, first is zeroed before each click that starts an activity.
 */
package com.lantenex.software.app.comment

import android.Manifest
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.feed.closeAll
import com.lantenex.software.app.feed.count
import com.lantenex.software.app.feed.feed
import com.lantenex.software.app.feed.open
import com.lantenex.software.app.feed.page
import com.lantenex.software.app.feed.text
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.ShotImgsKt
import com.lantenex.software.app.ui.activity.UserProFileKt
import com.lantenex.software.app.ui.activity.search.SearchActivity
import com.lantenex.software.app.ui.activity.search.SearchTypeActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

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

    private fun search(intent: Intent, keyword: String): SearchActivity {
        val a = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // Setting the text alone starts nothing; the search runs from the IME search action.
        a.findViewById<EditText>(R.id.et_search).apply { setText(keyword) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return a
    }

    private fun RecyclerView.row(i: Int): View {
        TestSupport.waitFor { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun searchesATagAndOpensThePostAndTheMentionedUser() {
        TestSupport.signIn()
        // The seed already holds posts 1 and 2, so this post gets id 3, the id the detail intent
        // carries below.
        api(Constants.POST_JIETU_ADD, mapOf("img_pkgs" to "a.png#com.tencent.mm", "tags" to "日常", "content" to "截图君说[at_user=10001]截图君[/at_user]你好"))
        val types = Robolectric.buildActivity(SearchTypeActivity::class.java).setup().get()
        types.findViewById<RecyclerView>(R.id.rvSearchType).row(0).performClick()
        val next = shadowOf(types).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        // The first row of the type list opens SearchActivity with pos "1".
        assertEquals("1", next.getStringExtra("pos"))
        val a = search(next, "日常")
        val rv = a.findViewById<RecyclerView>(R.id.xrvList)
        val row = rv.row(0)
        // The list reports two items for the one matching tag, and row 0 shows the tag name in its
        // nickname field.
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals("日常", row.findViewById<TextView>(R.id.tvNickname).text.toString())
        val content = row.findViewById<TextView>(R.id.tvContent)
        assertEquals("截图君说@截图君 你好", content.text.toString())
        first = 0L
        val span = (content.text as Spanned).getSpans(0, content.length(), ClickableSpan::class.java).single()
        assertEquals(4, (content.text as Spanned).getSpanStart(span)) // the mention, not the plain name before it
        // Calling onClick directly opens the mentioned user's profile, passing their id as
        // TYPE_VALUE_KEY.
        span.onClick(content)
        val profile = shadowOf(a).nextStartedActivity
        assertEquals(UserProFileKt::class.java.name, profile.component!!.className)
        assertEquals("10001", profile.getStringExtra("TYPE_VALUE_KEY"))
        first = 0L
        row.findViewById<View>(R.id.cvConImg).performClick()
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(DetailKt::class.java.name, detail.component!!.className)
        // A tag result opens DetailKt with TYPE_KEY 6, the post id as value and the tag as
        // joinContentKey.
        assertEquals(6, detail.getIntExtra("TYPE_KEY", 0))
        assertEquals("3", detail.getStringExtra("TYPE_VALUE_KEY"))
        assertEquals("日常", detail.getStringExtra("joinContentKey"))
        // following there follows the tag shown
        val post = open(DetailKt::class.java, detail).feed()
        TestSupport.waitFor { post.count() == 1 }
        post.page(0).findViewById<View>(R.id.ivAttention).performClick()
        val tags = { (api(Constants.FOLLOWTAGPAGE, mapOf("current" to "1", "size" to "10"), true) as JSONObject).getJSONArray("records") }
        // Following is confirmed once the followed-tag page of the signed-in user holds one
        // record.
        TestSupport.waitFor { tags().length() == 1 }
        assertEquals("日常", tags().getJSONObject(0).getJSONObject("tag").getString("tag"))
    }

    @Test
    fun searchesAUserAndOpensTheirPost() {
        TestSupport.signIn()
        val a = search(Intent(app, SearchActivity::class.java).putExtra("pos", "2"), "截图君")
        val row = a.findViewById<RecyclerView>(R.id.xrvList).row(0)
        val content = row.findViewById<TextView>(R.id.tvContent).text.toString()
        row.findViewById<View>(R.id.cvConImg).performClick()
        val detail = shadowOf(a).nextStartedActivity
        // A user result opens DetailKt with TYPE_KEY 8; the post shown there must carry the same
        // text as the result row.
        assertEquals(8, detail.getIntExtra("TYPE_KEY", 0))
        val post = open(DetailKt::class.java, detail).feed()
        TestSupport.waitFor { post.count() == 1 }
        assertEquals(content, post.page(0).text(R.id.tvContent))
    }

    @Test
    fun emptySearchOffersToCreateTheTag() {
        // The storage permissions are granted up front, and this test runs with no signed-in user.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = search(Intent(app, SearchActivity::class.java).putExtra("pos", "1"), "没有这个标签")
        // No tag matches, so the empty view appears and the list stays empty.
        TestSupport.waitFor { a.findViewById<View>(R.id.llEmpty).visibility == View.VISIBLE }
        assertEquals(0, a.findViewById<RecyclerView>(R.id.xrvList).adapter!!.itemCount)
        a.findViewById<View>(R.id.btnNoCon).performClick()
        val create = shadowOf(a).nextStartedActivity
        assertEquals(ShotImgsKt::class.java.name, create.component!!.className)
        assertEquals("没有这个标签", create.getStringExtra("joinContentKey"))
        // The create button opens ShotImgsKt with TYPE_KEY 1 and the searched keyword as
        // joinContentKey.
        assertEquals(1, create.getIntExtra("TYPE_KEY", 0))
    }
}
