/*
 * Drives the report screen for post 1 and the report menu dialog against the TestSupport server.
 * The first test picks two reasons in ReportKt, submits them, and checks the result in the
 * signed-in user's system notices before letting the delayed finish run. The second builds a
 * ReportDialog through its one-argument factory and follows its report entry to ReportKt.
 */
package com.lantenex.software.app.comment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.view.ReportDialog
import com.lantenex.software.app.ui.activity.ReportKt
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @Before
    fun setUp() {
        TestSupport.startServer()
    }

    @After
    fun tearDown() = TestSupport.stopServer()

    private fun open(): ReportKt {
        // The screen reads what to report from two extras: the kind of item and its id.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportKt::class.java)
            .putExtra("ReportTypeKey", "jietu").putExtra("ReportIdKey", "1")
        return Robolectric.buildActivity(ReportKt::class.java, intent).setup().get()
    }

    @Test
    fun reportsAPostWithTwoReasons() {
        TestSupport.signIn()
        val a = open()
        val rv = a.findViewById<RecyclerView>(R.id.rvType1)
        val item = { i: Int ->
            TestSupport.waitFor { rv.findViewHolderForAdapterPosition(i) != null }
            rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tvItem)
        }
        item(0).performClick()
        item(2).performClick()
        // Waits until the second pick is drawn as selected before both are submitted.
        TestSupport.waitFor { item(2).isSelected }
        a.findViewById<View>(R.id.tvSubmit).performClick()
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "举报成功" }
        val notices = (api(Constants.SYSTEMNOITCELIST, mapOf("current" to "1"), true) as JSONObject).getJSONArray("records")
        // The notice quotes the picked reasons in list order, joined by a comma inside full-width
        // parentheses.
        assertTrue(notices.getJSONObject(0).getString("content").contains("（垃圾营销,不实信息）"))
        // The activity finishes only after a delay, so the main looper is advanced one second
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(a.isFinishing)
    }

    @Test
    fun menuFromTheActivityOnlyFactoryOffersReportNotDelete() {
        TestSupport.signIn()
        ReportDialog.mUserId = "" // as before any full newInstance
        ReportDialog.mOwnUserId = ""
        val a = open()
        // Built through the factory that takes only the activity, the dialog's right entry reads
        // 举报, and clicking its frame opens ReportKt.
        val dialog = ReportDialog.newInstance(a).init()
        assertEquals("举报", dialog.findViewById<TextView>(R.id.tvRightReport).text.toString())
        dialog.findViewById<View>(R.id.flReport).performClick()
        assertEquals(ReportKt::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
