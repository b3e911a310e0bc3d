/*
 * Exercises the comment screen of post 1 against the server TestSupport starts and stops around
 * each test. The top-level api and comments helpers write and read server state through the app's
 * own Api as whichever user TestSupport.signIn last selected. A test usually signs in as one user
 * to write, switches to the default user, opens CommentKt, then checks both the rendered rows and
 * the server records. Views are read only after TestSupport.waitFor sees them bound, because
 * loading and binding finish asynchronously.
 */
package com.lantenex.software.app.comment

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.ui.activity.CommentKt
import com.lantenex.software.app.ui.activity.FriendKt
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.widget.CommentChild
import com.lantenex.software.app.ui.widget.MsgEditText
import com.lantenex.software.app.ui.widget.TipView2
import com.lantenex.software.app.ui.widget.editor.EmojiView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Calls the stand-in server through the app's Api as the signed-in user; returns the reply's value. */
internal fun api(url: String, params: Map<String, String>, get: Boolean = false): Any? {
    // Filled by the callback and polled below; a failure or error becomes a JSON body without a
    // "value" key, so the assertion on the last line fails the test with that body as its message.
    var body: String? = null
    val cb = object : ApiCallBack<String>() {
        override fun onSuccess(data: String?) { body = data }
        override fun onFail(code: Int, msg: String?) { body = "{\"fail\":$code}" }
        override fun onError(e: Throwable?) { body = "{\"error\":1}" }
    }
    // The flag picks GET or POST; the params are copied into a new HashMap for the call, with
    // "test" as the request tag.
    if (get) Api.getInstance().getOkHttpJsonRequest("test", url, HashMap(params), cb)
    else Api.getInstance().postOkHttpJsonRequest("test", url, HashMap(params), cb)
    // Blocks until one of the three callbacks has set body.
    TestSupport.waitFor { body != null }
    return JSONObject(body!!).also { assertTrue(body, it.has("value")) }.get("value")
}

/** The comments on post 1 as the signed-in user sees them. */
internal fun comments() = (api(Constants.GET_COMMENT_LIST, mapOf("jietuId" to "1", "current" to "1"), true) as JSONObject).getJSONArray("records")

@RunWith(RobolectricTestRunner::class)
class CommentTest {
    @Before
    fun setUp() {
        TestSupport.startServer()
        // Zeroes the shared first value from common.utils before each test, as the other screen
        // tests do.
        first = 0L
    }

    @After
    fun tearDown() = TestSupport.stopServer()

    // The default "0" is used for top-level comments here; passing a comment id posts a reply
    // under it, as readsCommentsAndMoreReplies does.
    private fun addComment(content: String, replyTo: String = "0") =
        api(Constants.POST_COMMENT_ADD, mapOf("jietuId" to "1", "content" to content, "replyToCommentId" to replyTo))

    private fun open(): CommentKt {
        // The screen takes the post id from the nested jietu bean under "commentBeanKey"; id "1"
        // matches the jietuId that comments() and addComment use.
        val bean = HotBean().apply { jietu = HotBean().apply { id = "1" } }
        val intent = Intent(RuntimeEnvironment.getApplication(), CommentKt::class.java).putExtra("commentBeanKey", bean)
        // setup() drives the activity through create, start and resume, so its first comment load
        // is already under way when it returns.
        return Robolectric.buildActivity(CommentKt::class.java, intent).setup().get()
    }

    private fun CommentKt.count() = findViewById<TextView>(R.id.tvCommentCount).text.toString()

    private fun CommentKt.row(i: Int): View {
        val rv = findViewById<RecyclerView>(R.id.xrvComment)
        // Rows are bound asynchronously after the list loads, so the holder is awaited before it
        // is read.
        TestSupport.waitFor { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun readsCommentsAndMoreReplies() {
        TestSupport.signIn("alice")
        addComment("第一条")
        // The top-level comment's id, sent as replyToCommentId for the four replies.
        val id = comments().getJSONObject(0).getString("id")
        (1..4).forEach { addComment("回复$it", id) }
        TestSupport.signIn()
        val a = open()
        // The header counts replies too: one comment plus four replies reads 5条评论.
        TestSupport.waitFor { a.count() == "5条评论" }
        val row = a.row(0)
        assertEquals("第一条", row.findViewById<TextView>(R.id.tvContent).text.toString())
        val replies = row.findViewById<CommentChild>(R.id.llReply)
        val container = replies.findViewById<LinearLayout>(R.id.llContainer)
        // Only three of the four replies are shown inline at first, and the more control is
        // visible for the rest.
        assertEquals(3, container.childCount)
        assertEquals(View.VISIBLE, replies.getMore().visibility)
        replies.getMore().performClick()
        // The row is looked up again after the click because the list may rebind it; the fourth
        // reply, 回复4, is appended last.
        TestSupport.waitFor { a.row(0).findViewById<LinearLayout>(R.id.llContainer).childCount == 4 }
        assertEquals("回复4", a.row(0).findViewById<LinearLayout>(R.id.llContainer).getChildAt(3)
            .findViewById<TextView>(R.id.tvContent).text.toString())
    }

    @Test
    fun commentsWithAMentionAndAnEmoji() {
        TestSupport.signIn()
        // Cleared so the single() check further down sees only the emoji picked in this test.
        CommonCode.lateUseEmoji.clear()
        val a = open()
        a.findViewById<View>(R.id.ivAt).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(FriendKt::class.java.name, started.intent.component!!.className)
        // FriendKt is started for result with request code 2; the replies below use result code 4
        // and put the picked friends under "atList".
        assertEquals(2, started.requestCode)
        val friend = FriendBean().apply { userId = "10001"; nickname = "截图君" }
        shadowOf(a).receiveResult(started.intent, 4, Intent().putExtra("atList", arrayListOf(friend)))
        val et = a.findViewById<MsgEditText>(R.id.etComment)
        assertEquals("@截图君 ", et.text.toString())
        // picked again: no second mention
        shadowOf(a).receiveResult(started.intent, 4, Intent().putExtra("atList", arrayListOf(friend)))
        assertEquals("@截图君 ", et.text.toString())
        a.findViewById<View>(R.id.ivEmoji).performClick()
        // The emoji panel is added as a direct child of the content root, so it is found by type
        // and must be the only one.
        val panel = a.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
            .filterIsInstance<EmojiView>().single()
        val grid = panel.getChildAt(0) as RecyclerView
        TestSupport.waitFor { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking the first emoji in the grid appends it after the mention and its trailing space.
        assertEquals("@截图君 \uD83D\uDE00", et.text.toString())
        assertEquals("\uD83D\uDE00", CommonCode.lateUseEmoji.single().text)
        a.findViewById<View>(R.id.ivSend).performClick()
        TestSupport.waitFor { a.count() == "1条评论" }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        // The server stores the mention as an [at_user=id]name[/at_user] tag with no @ and no
        // trailing space, while the row renders it back as "@name ".
        assertEquals("[at_user=10001]截图君[/at_user]\uD83D\uDE00", comments().getJSONObject(0).getString("content"))
        assertEquals("@截图君 \uD83D\uDE00", a.row(0).findViewById<TextView>(R.id.tvContent).text.toString())
    }

    @Test
    fun linksTheMentionNotThePlainNameBeforeIt() {
        TestSupport.signIn()
        addComment("截图君说[at_user=10001]截图君[/at_user]你好")
        val a = open()
        TestSupport.waitFor { a.count() == "1条评论" }
        val content = a.row(0).findViewById<TextView>(R.id.tvContent).text as Spanned
        assertEquals("截图君说@截图君 你好", content.toString())
        // Only the mention is clickable: in 截图君说@截图君 你好 the plain name fills indices 0 to 2 and 说
        // is 3, so the single span starts at 4, on the @.
        assertEquals(4, content.getSpanStart(content.getSpans(0, content.length, ClickableSpan::class.java).single()))
    }

    @Test
    fun emptyCommentIsNotSent() {
        TestSupport.signIn()
        val a = open()
        // The empty-state text shows the first load has finished before anything is sent.
        TestSupport.waitFor { a.count() == "暂无评论" }
        a.findViewById<MsgEditText>(R.id.etComment).onEditorAction(EditorInfo.IME_ACTION_DONE)
        a.findViewById<View>(R.id.ivSend).performClick()
        // Neither the done key nor the send button posts blank text, and no toast is shown at all.
        assertEquals(0, comments().length())
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun likesAndUnlikesAComment() {
        TestSupport.signIn("alice")
        addComment("点赞我")
        TestSupport.signIn()
        val a = open()
        val zan = { a.row(0).findViewById<TextView>(R.id.tvZanCount) }
        TestSupport.waitFor { a.count() == "1条评论" }
        // The like count stays hidden while it is zero.
        assertEquals(View.GONE, zan().visibility)
        a.row(0).findViewById<View>(R.id.rlZan).performClick()
        TestSupport.waitFor { zan().visibility == View.VISIBLE }
        assertEquals("1", zan().text.toString())
        // myStar is read as the default user, who liked the other user's comment.
        assertTrue(comments().getJSONObject(0).getBoolean("myStar"))
        a.row(0).findViewById<View>(R.id.rlZan).performClick()
        TestSupport.waitFor { zan().visibility == View.GONE }
        // Unliking hides the count again and brings startCount back to 0 on the server.
        assertEquals(0, comments().getJSONObject(0).getInt("startCount"))
    }

    @Test
    fun deletesOwnCommentAfterConfirming() {
        TestSupport.signIn()
        addComment("删掉我")
        val a = open()
        TestSupport.waitFor { a.count() == "1条评论" }
        val del = a.row(0).findViewById<View>(R.id.tvDel)
        // The delete control is shown because the default user wrote this comment.
        assertEquals(View.VISIBLE, del.visibility)
        del.performClick()
        // The confirmation TipView2 is expected as the last child added to the content root;
        // nothing is deleted until okBtn is pressed.
        val tip = a.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) as TipView2 }
        tip.okBtn.performClick()
        TestSupport.waitFor { a.findViewById<RecyclerView>(R.id.xrvComment).adapter!!.itemCount == 0 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals("暂无评论", a.count())
        assertEquals(0, comments().length())
    }

    @Test
    fun deletingAfterTheSecondPageReloadsFromTheFirst() {
        TestSupport.signIn()
        (1..11).forEach { addComment("第${it}条") }
        val a = open()
        val rv = a.findViewById<RecyclerView>(R.id.xrvComment)
        // Eleven comments are written, so all of them appear only after the load-more text below
        // fetches the second page.
        TestSupport.waitFor { a.count() == "11条评论" }
        (rv.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick() // tvMore, the load-more text
        TestSupport.waitFor { rv.adapter!!.itemCount == 11 }
        a.row(0).findViewById<View>(R.id.tvDel).performClick()
        a.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) as TipView2 }.okBtn.performClick()
        // After the delete the list is loaded again from the first page; with 10 comments left it
        // shows exactly those 10.
        TestSupport.waitFor { a.count() == "10条评论" }
        assertEquals(10, rv.adapter!!.itemCount)
    }
}
