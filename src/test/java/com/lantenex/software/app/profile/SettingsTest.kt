/*
 * Robolectric tests for the settings screen, run as a signed-in user through the SignedIn base
 * class. Rows of the rvSettings list are reached by adapter position: 0 opens profile data, 1 to 5
 * open HtmlWebActivity with a link constant, 6 clears the cache, 7 logs out and 8 deletes the
 * account. The logout and delete tests start MainKt first and SettingsActivity over it, then share
 * assertLoggedOut, which checks that both screens finish, the user is signed out and a like in a
 * fresh MainKt leads to LoginActivity.
 */
package com.lantenex.software.app.profile

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.lantenex.software.app.BuildConfig
import com.lantenex.software.app.R
import com.lantenex.software.app.TestSupport
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.ui.activity.*
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.lantenex.software.app.ui.activity.message.HtmlWebActivity
import com.lantenex.software.app.ui.activity.profile.ProfileDataActivity
import com.lantenex.software.app.ui.activity.settings.*
import com.lantenex.software.app.ui.widget.TipView2
import com.lantenex.software.app.ui.widget.TitleBar
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest : SignedIn() {
    /**
     * Rows are found by fixed adapter position, so reordering the settings list breaks every test
     * here.
     */
    private fun settingsRow(s: SettingsActivity, i: Int) = row(s.findViewById<RecyclerView>(R.id.rvSettings), i)

    /**
     * The cache row is position 6, and its tvRight label holds the cache text that the first test
     * polls.
     */
    private fun cacheText(s: SettingsActivity) = settingsRow(s, 6).findViewById<TextView>(R.id.tvRight).text.toString()

    @Test
    fun settingsClearsCacheAndOpensProfileAndPages() {
        // Writes 4096 bytes into the app cache directory so the cache is not empty when the screen
        // opens, and so the deletion can be checked afterwards.
        val junk = File(RuntimeEnvironment.getApplication().cacheDir, "junk.bin").apply { writeBytes(ByteArray(4096)) }
        val s = start(SettingsActivity::class.java)
        // The label must not already read as cleared, otherwise the later wait would pass without
        // the clear having run.
        assertNotEquals("已清空", cacheText(s))
        // Tapping the cache row shows a confirm AlertDialog, and its positive button starts the
        // clear.
        settingsRow(s, 6).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The label changes asynchronously, so it is polled rather than read once.
        until { cacheText(s) == "已清空" }
        assertFalse(junk.exists())
        settingsRow(s, 0).performClick()
        assertEquals(ProfileDataActivity::class.java.name, opened(s))
        // Each of rows 1 to 5 must start HtmlWebActivity with its own constant in the Url extra.
        val links = mapOf(1 to Constants.userAgreement_Link, 2 to Constants.PRIVACY_LINK, 3 to Constants.SHGY_LINK,
            4 to Constants.ABOUT_LINK, 5 to Constants.FEEDBACK_LINK)
        for ((i, link) in links) {
            settingsRow(s, i).performClick()
            val web = started(s)
            assertEquals(HtmlWebActivity::class.java.name, web.component!!.className)
            assertEquals(link, web.getStringExtra("Url"))
        }
    }

    /** MainKt running, then SettingsActivity over it. */
    private fun settingsOverMain(): Pair<MainKt, SettingsActivity> =
        Robolectric.buildActivity(MainKt::class.java).setup().get() to start(SettingsActivity::class.java)

    /**
     * Shared by logout and account deletion, which must end in the same signed-out state.
     */
    private fun assertLoggedOut(main: MainKt, s: SettingsActivity) {
        // MainKt is awaited because it finishes after the action, and SettingsActivity must
        // already be finishing by then.
        until { main.isFinishing }
        assertTrue(s.isFinishing)
        assertFalse(UserManager.isLogin2())
        assertEquals(LoginActivity::class.java.name, opened(main))
        // A like in the feed now asks for sign-in.
        val again = Robolectric.buildActivity(MainKt::class.java).setup().get()
        // The feed fills asynchronously, so the like control must exist before it is tapped.
        until { again.findViewById<View>(R.id.llZan) != null }
        // first is reset before the tap, as the publish tests also do before their clicks.
        first = 0L
        again.click(R.id.llZan)
        assertEquals(LoginActivity::class.java.name, opened(again))
    }

    @Test
    fun logoutAfterConfirmLeavesAppLoggedOut() {
        val (main, s) = settingsOverMain()
        // Row 7 asks for confirmation first, so the screen stays open until tvConfirm is tapped.
        settingsRow(s, 7).performClick()
        assertFalse(s.isFinishing)
        s.click(R.id.tvConfirm)
        assertLoggedOut(main, s)
    }

    @Test
    fun deleteAccountAfterConfirmRemovesTheUser() {
        val (main, s) = settingsOverMain()
        settingsRow(s, 8).performClick()
        // Row 8 adds a TipView2 directly to the content view, and single() fails if none or more
        // than one is shown.
        s.findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<TipView2>().single().okBtn.performClick()
        assertLoggedOut(main, s)
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())
        // Signed in as another user, the profile for me must show the empty state with the content
        // root hidden.
        TestSupport.signIn("other")
        val v = mine(start(UserProFileKt::class.java, "TYPE_VALUE_KEY" to me)).requireView()
        until { v.findViewById<View>(R.id.llEmpty).visibility == View.VISIBLE }
        assertEquals(View.GONE, v.findViewById<View>(R.id.clRoot).visibility)
    }

    @Test
    fun staticPagesWorkWhenStarted() {
        // Each page is started directly rather than from a settings row.
        val about = start(AboutActivity::class.java)
        // AboutActivity shows the build's version name with a V prefix.
        assertEquals("V" + BuildConfig.VERSION_NAME, about.findViewById<TextView>(R.id.tvVersion).text.toString())
        assertNotNull(row(start(OnlineServiceActivity::class.java).findViewById(R.id.rvOnLine), 3))
        val web = start(HtmlWebActivity::class.java, "Url" to Constants.ABOUT_LINK, "titleName" to "关于产品")
        assertEquals("关于产品", web.findViewById<TitleBar>(R.id.titleBar).title.text.toString())
        // The shadow WebView records the last URL passed to loadUrl, which proves the Url extra
        // reached the WebView.
        assertEquals(Constants.ABOUT_LINK, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
