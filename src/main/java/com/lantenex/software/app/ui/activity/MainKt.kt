package com.lantenex.software.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obvotra.library.common.utils.LogUtil
import com.obvotra.library.common.utils.savePreferences
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Config
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.TweenAlpha12Half
import com.lantenex.software.app.common.utils.TweenAlphaHalf21
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.lantenex.software.app.ui.fragment.HotFMV3
import com.lantenex.software.app.ui.fragment.MineFM
import com.lantenex.software.app.ui.fragment.MsgFMV2
import kotlinx.android.synthetic.main.activity_main_kt.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * The main screen: the hot feed (HotFMV3 type 2), the friends feed (type 3), messages and the
 * user's own profile as tabs of the bottom menu, plus the publish entry into ShotImgsKt.
 */
class MainKt : BaseKt() {

    /** The bottom menu; the feeds hide, fade and show it. HotFMV2 reads it as getBottomMainMenu(). */
    @get:JvmName("bottomMainMenu")
    val bottomMainMenu: LinearLayout
        get() = llBottomMenu

    fun getBottomMainMenu(): LinearLayout = bottomMainMenu

    private val mHotFM by lazy { HotFMV3(2, "") }
    private val mFriendFM by lazy { HotFMV3(3, "") }
    private val mMsgFM by lazy { MsgFMV2() }
    private val mMineFM by lazy { MineFM() }
    private var mCurrent: Fragment? = null

    /** Feed type of the shown tab (2 hot, 3 friends), 0 for the other tabs. */
    private var mCurrentType = 2

    /** Keyboard height listener, as DetailKt.getHeight takes it. */
    interface SoftHeight {
        fun getHeight(height: Int, show: Boolean)
    }

    override fun getLayoutId(): Int = R.layout.activity_main_kt

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        showTab(mHotFM, tvTabHot, 2)
        // Signed in, the messages tab is there from the start (hidden): it keeps the unread badge.
        if (UserManager.isLogin2()) {
            supportFragmentManager.beginTransaction().add(R.id.flMainContainer, mMsgFM).hide(mMsgFM).commit()
        }
        accountException(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        accountException(intent)
    }

    override fun onClick() {
        super.onClick()
        tvTabHot.vClick { showTab(mHotFM, tvTabHot, 2) }
        tvTabFriend.vClick { showTab(mFriendFM, tvTabFriend, 3) }
        tvTabMsg.vClick {
            if (UserManager.isLogin2()) showTab(mMsgFM, tvTabMsg, 0)
            else AnkoInternals.internalStartActivity(this, LoginActivity::class.java, arrayOf())
        }
        tvTabMine.vClick { showTab(mMineFM, tvTabMine, 0) }
        tvTabPublish.vClick {
            // Publishing needs an account; ShotImgsKt asks for the storage permission itself.
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                val to = if (UserManager.isLogin2()) ShotImgsKt::class.java else LoginActivity::class.java
                AnkoInternals.internalStartActivity(this, to, arrayOf())
            }
        }
    }

    /** Shows fm (added on first use) and hides the tab shown before. */
    private fun showTab(fm: Fragment, tab: TextView, type: Int) {
        if (mCurrent === fm) return
        supportFragmentManager.beginTransaction().apply {
            mCurrent?.let { hide(it) }
            if (!fm.isAdded) add(R.id.flMainContainer, fm)
            show(fm)
            commit()
        }
        mCurrent = fm
        mCurrentType = type
        for (v in arrayOf(tvTabHot, tvTabFriend, tvTabMsg, tvTabMine)) {
            v.setTextColor(ContextCompat.getColor(this, if (v === tab) R.color.c_1a else R.color.c_a1))
        }
        bottomMainMenu.alpha = 1f
        bottomMainMenu.show()
    }

    /** Fades the bottom menu to half while the feed of this type is being dragged. */
    fun bottomMainMenuHalfGone(type: Int = mCurrentType) {
        if (type == mCurrentType) TweenAlpha12Half(bottomMainMenu)
    }

    fun bottomMainMenuHalfShow(type: Int = mCurrentType) {
        if (type == mCurrentType) TweenAlphaHalf21(bottomMainMenu)
    }

    /** The unread message count from MsgFMV2, on the messages tab. */
    fun setUnReadCount(count: Int) {
        if (count > 0) {
            tvUnRead.text = if (count > 99) "99+" else count.toString()
            tvUnRead.show()
        } else {
            tvUnRead.gone()
        }
    }

    /**
     * MyConnectionListener starts this screen with the reason as an extra key (value true): the
     * account was removed, signed in elsewhere or kicked (the listener has told the user). The
     * account is signed out here and the user sent to LoginActivity.
     */
    private fun accountException(intent: Intent) {
        val reason = arrayOf(
            Config.ACCOUNT_REMOVED, Config.ACCOUNT_CONFLICT, Config.ACCOUNT_FORBIDDEN,
            Config.ACCOUNT_KICKED_BY_CHANGE_PASSWORD, Config.ACCOUNT_KICKED_BY_OTHER_DEVICE
        ).firstOrNull { intent.getBooleanExtra(it, false) } ?: return
        LogUtil.d("MainKt", "account exception: $reason")
        UserManager.setUserData(OauthEntity())
        savePreferences("user_id", 0L)
        savePreferences("access_token", "")
        savePreferences("key_login", false)
        savePreferences("key_logout", true)
        finishAll()
        toLogin()
    }

    private fun toLogin() {
        AnkoInternals.internalStartActivity(this, LoginActivity::class.java, arrayOf())
        finish()
    }

    override fun onEvent(any: Any) {
        super.onEvent(any)
        // Posted on logout (ApiCallBack 4001, SettingsActivity): the state is already cleared.
        if (any is ToUIEvent && any.tag == CommonCode.finishMainKt) {
            toLogin()
        }
    }
}
